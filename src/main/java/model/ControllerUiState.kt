package model

/**
 * The controller screen's state. step: 1 connecting, 2 connected, 3 error (with its message).
 */
data class ControllerUiState(
    val step: Int = 1,
    val error: String? = null,
)
