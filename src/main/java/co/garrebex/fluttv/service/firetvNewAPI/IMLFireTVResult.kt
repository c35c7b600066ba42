package co.garrebex.fluttv.service.firetvNewAPI

/**
 * Completion callback with an optional message and success flag, defaulting to null and false.
 */
interface IMLFireTVResult {
    fun finished(message: String? = null,
                 success: Boolean = false)
}
