/*
 * Register-flow events: completion, or an error carrying its message text.
 */
package controller.sony.playstation.remote.features.register.presentation

sealed class RegisterEvent {
    object Completed : RegisterEvent()
    class ErrorEvent(val error: String) : RegisterEvent()
}
