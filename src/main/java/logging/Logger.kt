package logging

/**
 * Tagged logging over Timber, the same loggers as [Logger2]: `Logger.tag(x).log(format, args)`.
 */
object Logger {
    fun tag(tag: String): Logger2.TagLogger = Logger2.tag(tag)
}
