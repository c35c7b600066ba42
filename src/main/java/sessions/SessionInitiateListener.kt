/*
 * Callback, run as a coroutine, that receives each newly generated session's details.
 */
package sessions

fun interface SessionInitiateListener {
    suspend fun onSessionInitiated(sessionDetails: SessionDetails)
}
