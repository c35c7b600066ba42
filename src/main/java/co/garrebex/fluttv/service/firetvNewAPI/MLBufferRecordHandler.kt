package co.garrebex.fluttv.service.firetvNewAPI

/**
 * Callback that receives read data as a raw ByteArray.
 */
interface MLBufferRecordHandler {
    fun onRead(data: ByteArray)
}
