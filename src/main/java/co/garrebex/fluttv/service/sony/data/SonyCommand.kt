package co.garrebex.fluttv.service.sony.data

/**
 * The remote keys the app sends to a Sony TV. Each name is the key's name in the TV's own
 * remote-controller list (system/getRemoteControllerInfo), which gives the IRCC code to send.
 */
enum class SonyCommand {
    Power, Back, Home, VolumeUp, VolumeDown, ChannelUp, ChannelDown, Mute, Play, Pause, Next, Prev,
    Num0, Num1, Num2, Num3, Num4, Num5, Num6, Num7, Num8, Num9, Dot,
    Red, Green, Yellow, Blue, Input, Hdmi1, Help, Up, Down, Left, Right, Confirm,
    ApplicationLauncher, ActionMenu, Rec, TV, OneTouchView, Jump
}
