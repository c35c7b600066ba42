package logging

import timber.log.Timber

/** The same log as Logger, under the names the other half of the code calls it by. */
object Logger2 {
    val logTree: Logger2 get() = this
    val instance: Logger2 get() = this
    val tree: Logger2 get() = this

    fun tag(tag: String) { Timber.tag(tag) }
    fun setTag(tag: String) = tag(tag)
    fun log(message: String, vararg args: Any?) = Timber.d(message, *args)
    fun d(message: String, vararg args: Any?) = Timber.d(message, *args)
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)
    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)
    fun warning(message: String, vararg args: Any?) = Timber.w(message, *args)
    fun error(message: String, vararg args: Any?) = Timber.e(message, *args)
    fun error(throwable: Throwable, message: String, vararg args: Any?) = Timber.e(throwable, message, *args)
}
