package remote.control

import navigation.ScreenKey

enum class RemoteMode {
    GamePadMode,
    GameStore,
    TVRemote,
    TVCast;

    /**
     * The exhaustive when means a new mode will not compile until it is given a screen key.
     */
    fun toDeviceMode(): ScreenKey = when (this) {
        GamePadMode -> ScreenKey.GAME_PAD
        GameStore -> ScreenKey.GAME_STORE
        TVRemote -> ScreenKey.TV_REMOTE
        TVCast -> ScreenKey.TV_CAST
    }
}
