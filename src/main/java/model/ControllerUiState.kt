package model

/**
 * The controller screen's state. step: 0 not started, 1 connecting, 2 connected, 3 error (with its message).
 */
data class ControllerUiState(
    val step: Int = 0,
    val error: String? = null,
)
