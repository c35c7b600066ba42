package network.converter

import java.io.IOException

/**
 * A [Converter] is responsible to convert between the [In] and [Out] type where In is the type
 * the converter is handling and the Out is the result of the conversion.
 */
interface Converter<In, Out> {

    /**
     * Implementations may throw IOException when reading or decoding the input fails.
     */
    @Throws(IOException::class)
    fun convert(from: In): Out
}
