package logging

import timber.log.Timber

/**
 * App logger over Timber. `Logger2.tag(x)` gives a tagged logger for one line; the plain calls log
 * without a tag. Messages are format strings (String.format) when args are given.
 */
object Logger2 {
    class TagLogger internal constructor(private val tag: String?) {
        private fun tree(): Timber.Tree = if (tag != null) Timber.tag(tag) else Timber.asTree()

        fun debug(message: String, vararg args: Any?) = tree().d(message, *args)
        fun info(message: String, vararg args: Any?) = tree().i(message, *args)
        fun warning(message: String, vararg args: Any?) = tree().w(message, *args)
        fun error(message: String, vararg args: Any?) = tree().e(message, *args)
        fun exception(t: Throwable) = tree().e(t)
        fun log(message: String, vararg args: Any?) = tree().d(message, *args)
    }

    /** The same log under the names the other half of the code calls it by. */
    val logTree: Logger2 get() = this
    val instance: Logger2 get() = this
    val tree: Logger2 get() = this

    fun tag(tag: String): TagLogger = TagLogger(tag)
    fun setTag(tag: String) = tag(tag)

    fun log(message: String, vararg args: Any?) = Timber.d(message, *args)
    fun d(message: String, vararg args: Any?) = Timber.d(message, *args)
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)
    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)
    fun warning(message: String, vararg args: Any?) = Timber.w(message, *args)
    fun error(message: String, vararg args: Any?) = Timber.e(message, *args)
    fun error(throwable: Throwable, message: String, vararg args: Any?) = Timber.e(throwable, message, *args)
}
