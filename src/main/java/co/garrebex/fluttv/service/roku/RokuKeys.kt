package co.garrebex.fluttv.service.roku

import co.garrebex.fluttv.community.Command

/**
 * The Roku External Control Protocol key name for a command (sent as /keypress/<key>,
 * /keydown/<key>, /keyup/<key>). Commands whose cmd already is an ECP key name (VolumeUp,
 * VolumeMute, Info, InstantReplay, Backspace, Enter, Search) are sent as they are.
 */
internal fun getRokuKey(command: Command): String = when (command) {
    Command.OK -> "Select"
    Command.UP -> "Up"
    Command.DOWN -> "Down"
    Command.LEFT -> "Left"
    Command.RIGHT -> "Right"
    Command.BACK -> "Back"
    Command.HOME -> "Home"
    Command.CH_UP -> "ChannelUp"
    Command.CH_DOWN -> "ChannelDown"
    Command.PLAY, Command.PLAY_PAUSE -> "Play"
    Command.SEEK_BACKWARD -> "Rev"
    Command.KEY_NUMBER_0 -> "Lit_0"
    Command.KEY_NUMBER_1 -> "Lit_1"
    Command.KEY_NUMBER_2 -> "Lit_2"
    Command.KEY_NUMBER_3 -> "Lit_3"
    Command.KEY_NUMBER_4 -> "Lit_4"
    Command.KEY_NUMBER_5 -> "Lit_5"
    Command.KEY_NUMBER_6 -> "Lit_6"
    Command.KEY_NUMBER_7 -> "Lit_7"
    Command.KEY_NUMBER_8 -> "Lit_8"
    Command.KEY_NUMBER_9 -> "Lit_9"
    Command.DOT -> "Lit_."
    Command.KEY_HDMI -> "InputHDMI1"
    Command.KEY_TV -> "InputTuner"
    Command.KEY_MINUS -> "Lit_-"
    else -> command.cmd
}
