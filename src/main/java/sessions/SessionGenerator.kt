/*
 * Produces numbered sessions from one generator: the first call reuses the ID made at
 * construction, later calls get fresh IDs, and every session records that first ID plus a
 * microsecond timestamp.
 */
package sessions

import java.util.Locale
import java.util.UUID

class SessionGenerator(
    private val dataCollectionEnabled: Boolean,
    private val timeProvider: TimeProvider
) {
    private val uuidGenerator: () -> UUID = UuidGenerator
    var currentSession: SessionDetails? = null
        private set

    // Id of the first session; the session with index 0 reuses it.
    val sessionId = generateSessionId()
    private var sessionIndex = -1

    fun generateSessionId(): String {
        return uuidGenerator().toString().replace("-", "").lowercase(Locale.ROOT)
    }

    fun generateNewSession(): SessionDetails {
        // The index starts at -1, so the first call yields index 0.
        sessionIndex++
        val newSessionId = if (sessionIndex == 0) sessionId else generateSessionId()
        val session = SessionDetails(sessionIndex, newSessionId, sessionId, timeProvider.currentTimeMicros())
        currentSession = session
        return session
    }
}
