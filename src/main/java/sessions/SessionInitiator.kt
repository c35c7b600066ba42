/*
 * Creates a session at construction and on each initiateSession call, then delivers it to the
 * subscriber in a new coroutine on the given context.
 */
package sessions

import settings.SettingsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration

class SessionInitiator(
    val timeProvider: TimeProvider,
    private val backgroundScope: CoroutineContext,
    private val subscriber: SessionInitiateListener,
    val settings: SettingsProvider,
    private val sessionGenerator: SessionGenerator
) {
    /**
     * Time of the last pause, read on resume to decide whether the gap warrants a new session.
     */
    var backgroundTime: Duration = timeProvider.currentTimeMillis()

    init {
        initiateSession()
    }

    val lifecycleCallbacks = ActivityLifecycleObserver(this)

    fun initiateSession() {
        val sessionDetails = sessionGenerator.generateNewSession()
        CoroutineScope(backgroundScope).launch {
            subscriber.onSessionInitiated(sessionDetails)
        }
    }
}
