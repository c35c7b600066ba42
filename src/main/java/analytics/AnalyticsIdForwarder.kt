package analytics

import analytics2.EventCallback

/** Passes the Firebase app instance id to every enabled [EventCallback] handler. */
object AnalyticsIdForwarder : (String?) -> Unit {
    override fun invoke(it: String?) {
        // A null instance id is ignored and no handler is called.
        val id = it ?: return
        MLAnalysis.handlers.forEach { h ->
            if (h is EventCallback && h.isEnabled()) {
                h.onSuccess(id)
            }
        }
    }
}
