/*
 * Holds a session's IDs, index, microsecond timestamp and collection status, with a mutable
 * installation ID.
 */
package sessions

internal data class SessionInfo(
    val sessionId: String,
    val firstSessionId: String,
    val sessionIndex: Int,
    val eventTimestampUs: Long,
    val dataCollectionStatus: DataCollectionStatus,
    var firebaseInstallationId: String = ""
)
