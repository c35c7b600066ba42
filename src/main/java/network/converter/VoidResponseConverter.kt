package network.converter

import okhttp3.ResponseBody

/**
 * A [VoidResponseConverter] is used to handle calls that should not return a body and allows us to
 * close the connection gracefully.
 */
class VoidResponseConverter : Converter<ResponseBody?, Void?> {

    override fun convert(from: ResponseBody?): Void? {
        // Closes the unread body to release the connection; always returns null.
        from?.close()
        return null
    }
}
