package logging

import timber.log.Timber

/** The app's log, written through Timber: set a tag, then log under it. */
class Logger {
    companion object {
        val tree: Timber.Forest get() = Timber

        fun tag(tag: String) { Timber.tag(tag) }
        fun t(message: String) = Timber.v(message)
        fun d(message: String) = Timber.d(message)
        fun i(message: String) = Timber.i(message)
        fun info(message: String) = Timber.i(message)
        fun e(message: String) = Timber.e(message)
        fun e(throwable: Throwable) = Timber.e(throwable)
    }
}
