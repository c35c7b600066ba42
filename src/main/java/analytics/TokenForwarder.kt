package analytics

import analytics2.EventCallback

/** Passes the Firebase messaging token to every enabled [EventCallback] handler. */
object TokenForwarder : (String) -> Unit {
    override fun invoke(token: String) {
        // Handlers that are not EventCallback, or are disabled, are skipped.
        MLAnalysis.handlers.forEach { h ->
            if (h is EventCallback && h.isEnabled()) {
                h.onError(token)
            }
        }
    }
}
