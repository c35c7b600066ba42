/*
 * Lists four remote-control modes and maps each one to its own ScreenKey.
 */
package remote.control

import navigation.ScreenKey

enum class RemoteMode {
    Gamepad,
    GameStore,
    TvRemote,
    TvCast;

    /**
     * The when is exhaustive, so a new constant will not compile until it has a ScreenKey.
     */
    fun toDeviceMode(): ScreenKey = when (this) {
        Gamepad -> ScreenKey.GAME_PAD
        GameStore -> ScreenKey.GAME_STORE
        TvRemote -> ScreenKey.TV_REMOTE
        TvCast -> ScreenKey.TV_CAST
    }
}
