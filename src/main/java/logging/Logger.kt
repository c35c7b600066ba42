package logging

import timber.log.Timber

/**
 * Tagged logging over Timber, the same loggers as [Logger2]: `Logger.tag(x).log(format, args)`;
 * the plain calls log without a tag.
 */
object Logger {
    fun tag(tag: String): Logger2.TagLogger = Logger2.tag(tag)

    val tree: Timber.Forest get() = Timber

    fun t(message: String) = Timber.v(message)
    fun d(message: String) = Timber.d(message)
    fun i(message: String) = Timber.i(message)
    fun info(message: String) = Timber.i(message)
    fun e(message: String) = Timber.e(message)
    fun e(throwable: Throwable) = Timber.e(throwable)
}
