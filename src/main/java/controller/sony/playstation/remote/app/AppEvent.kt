package controller.sony.playstation.remote.app

sealed class AppEvent {
    /** Run the start-up again after it failed. */
    object Retry : AppEvent()
}
