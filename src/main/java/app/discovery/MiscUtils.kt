/*
 * Collects helpers used across the app: lenient string formatting and comparison, sRGB colour
 * conversion and blending, conversion between 4x4 and 3x3 matrix layouts, hash table sizing, text
 * slicing around a range, type erasure lookups, logging, and composer call sequences. The class
 * also implements several callback interfaces with empty or one-line bodies, and the companion
 * holds two instances of it. Several helpers build on each other. checkArgument formats through
 * formatMessage, lerpColor goes through srgbToLinear and linearToSrgb, and equalsOrBothEmpty uses
 * isNullOrEmpty. jvmErasure and jvmErasureOfType call each other.
 */
package app.discovery

import a2.d0_2
import android.app.Activity
import android.content.Context
import android.graphics.Matrix
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.widget.n_2
import androidx.compose.ui.platform.g2_2
import androidx.compose.ui.platform.n2_2
import androidx.compose.ui.platform.q0_2
import androidx.lifecycle.j0_2
import b0.v1_2
import b0.w1_2
import com.bytedance.sdk.openadsdk.api.PAGRequest
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.gson.internal.o_2
import com.garrebex.pscontroller.chiaki.ControllerState
import kotlin.jvm.internal.g0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import l1.a1_2
import l1.w_2
import nt.p_2
import nt.q_2
import org.fusesource.jansi.internal.Kernel32
import ou.z_2
import qt.m0_2
import qt.p0_2
import s0.m1_2
import s0.n0_2
import s0.w3_2
import yh.x_2
import java.io.Reader
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Shared helper functions, plus small implementations of several library callbacks.
 */
class MiscUtils : vr.b_2<ControllerState, ControllerState, ControllerState>, com.bumptech.glide.manager.g,
    o_2<Any>, z_2<Any> {
    override fun a(classDescriptor: wt.e_2?) {}

    /**
     * Works as a two-argument combiner that returns a.or(b), so the merge rule itself lives in
     * ControllerState.
     */
    override fun apply(a: ControllerState, b: ControllerState): ControllerState {
        return a.or(b)
    }

    override fun b(classDescriptor: wt.e_2) {}

    override fun c(activity: Activity?) {}

    /**
     * Each call returns a new, empty LinkedHashSet, so elements added later keep their insertion
     * order.
     */
    override fun construct(): Any = LinkedHashSet<Any?>()

    /**
     * Never returns normally. The return type only lets it sit where a type value is expected, and
     * the message lists the types separated by ", ".
     */
    fun failOnIntersectionType(types: LinkedHashSet<mv.e0_2>): mv.e0_2 {
        throw AssertionError(
            "There should be no intersection type in existing descriptors, but found: " + types.joinToString()
        )
    }

    companion object {
        @JvmField
        val Default = MiscUtils()

        /**
         * Default and Shared are distinct instances with no fields of their own. Shared is the one
         * passed to a.b_2.m in buildClassMemberKey.
         */
        @JvmField
        val Shared = MiscUtils()

        @JvmStatic
        fun n2.e0_2.getSelectedText(): h2.b_2 = this.a.subSequence(h2.y_2.f(this.b), h2.y_2.e(this.b))

        @JvmStatic
        fun n2.e0_2.getTextAfterCursor(n: Int): h2.b_2 = this.a.subSequence(
            h2.y_2.e(this.b),
            min(h2.y_2.e(this.b) + n, this.a.b.length)
        )

        @JvmStatic
        fun n2.e0_2.getTextBeforeCursor(n: Int): h2.b_2 = this.a.subSequence(
            max(0, h2.y_2.f(this.b) - n),
            h2.y_2.f(this.b)
        )

        @JvmStatic
        val j0_2.viewModelScope: CoroutineScope
            get() {
                val tags = this.b_5
                val existing = if (tags == null) {
                    null
                } else {
                    // The lookup runs while holding the tag map's lock, so it does not race
                    // another thread storing a scope under the same key.
                    synchronized(tags) {
                        this.b_5.get("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY")
                    }
                }
                val scope = existing as CoroutineScope?
                if (scope != null) {
                    return scope
                }
                return this.d(
                    androidx.lifecycle.d_2(SupervisorJob().plus(Dispatchers.Main.immediate)),
                    "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"
                ) as CoroutineScope
            }

        @JvmStatic
        fun isNullOrEmpty(value: String?): Boolean = value == null || value.isEmpty()

        @JvmStatic
        val mv.e0_2.isErrorType: Boolean
            get() {
                val defaultType = M0()
                return defaultType is ov.f_2 || defaultType is mv.y_2 && defaultType.Q0() is ov.f_2
            }

        @JvmStatic
        fun formatMessage(messageFormat: String?, vararg args: Any?): String {
            val template = messageFormat.toString()
            // Convert all arguments to strings in place, tolerating a failing toString()
            @Suppress("UNCHECKED_CAST")
            val stringArgs = args as Array<Any?>
            for (i in stringArgs.indices) {
                val arg = stringArgs[i]
                stringArgs[i] = if (arg == null) {
                    "null"
                } else {
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        // The fallback text is the class name, '@' and the hex identity hash. This
                        // avoids calling toString again after it has thrown.
                        val objectToString = arg.javaClass.name + '@' + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                        "<" + objectToString + " threw " + e.javaClass.name + ">"
                    }
                }
            }

            // StringBuilder size is template length plus 16 per argument
            val builder = StringBuilder(template.length + (stringArgs.size shl 4))
            var templateStart = 0
            var i = 0
            while (i < stringArgs.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(stringArgs[i])
                // Skips the two characters of the placeholder just filled.
                templateStart = placeholderStart + 2
                i++
            }
            // Copies the rest of the template, including any "%s" left unfilled. For example, "%s
            // and %s" with the single argument x gives "x and %s".
            builder.append(template, templateStart, template.length)

            // if there are more args than placeholders, tack on the rest in brackets
            if (i < stringArgs.size) {
                builder.append(" [")
                builder.append(stringArgs[i])
                // For example, "%s of %s" with the arguments 1, 2 and 3 gives "1 of 2 [3]".
                for (j in i + 1..<stringArgs.size) {
                    builder.append(", ")
                    builder.append(stringArgs[j])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        @JvmStatic
        fun readToString(reader: Reader): String {
            val writer = StringWriter()
            val buffer = CharArray(0x2000)
            var nRead: Int = reader.read(buffer)
            while (nRead >= 0) {
                writer.write(buffer, 0, nRead)
                nRead = reader.read(buffer)
            }
            return writer.toString()
        }

        @JvmStatic
        fun equalsOrBothEmpty(a: String?, b: String?): Boolean {
            if (isNullOrEmpty(a) && isNullOrEmpty(b)) {
                return true
            }
            return if (isNullOrEmpty(a) || isNullOrEmpty(b)) {
                false
            } else a == b
        }

        @JvmStatic
        fun setMatrixFrom4x4(matrix: Matrix, values: FloatArray) {
            // verify the transform is compatible with Android Matrix, ignoring Z
            require(
                values[2] == 0.0f
                        && values[6] == 0.0f
                        && values[10] == 1.0f
                        && values[14] == 0.0f
                        && values[8] == 0.0f && values[9] == 0.0f && values[11] == 0.0f
            ) { "Android does not support arbitrary transforms" }

            val oldValue0 = values[0]
            val oldValue1 = values[1]
            val oldValue2 = values[2]
            val oldValue3 = values[3]
            val oldValue4 = values[4]
            val oldValue5 = values[5]
            val oldValue6 = values[6]
            val oldValue7 = values[7]
            val oldValue8 = values[8]

            // Builds the row-major 3x3 layout that setValues reads in slots 0 to 8. The rows are
            // (0, 4, 12), (1, 5, 13) and (3, 7, 15), so the translation comes from 12 and 13.
            // Entries 9 to 15 are never written, so reading 12, 13 and 15 here still gets the
            // caller's values.
            values[0] = oldValue0
            values[1] = oldValue4
            values[2] = values[12]
            values[3] = oldValue1
            values[4] = oldValue5
            values[5] = values[13]
            values[6] = oldValue3
            values[7] = oldValue7
            values[8] = values[15]
            matrix.setValues(values)

            // Restores the first nine entries, so after the call the caller's array holds what it
            // held before.
            values[0] = oldValue0
            values[1] = oldValue1
            values[2] = oldValue2
            values[3] = oldValue3
            values[4] = oldValue4
            values[5] = oldValue5
            values[6] = oldValue6
            values[7] = oldValue7
            values[8] = oldValue8
        }

        @JvmStatic
        fun getMatrix4x4(matrix: Matrix, output: FloatArray) {
            matrix.getValues(output)
            val oldValue0 = output[0]
            val oldValue1 = output[1]
            val oldValue2 = output[2]
            val oldValue3 = output[3]
            val oldValue4 = output[4]
            val oldValue5 = output[5]
            val oldValue6 = output[6]
            val oldValue7 = output[7]
            val oldValue8 = output[8]

            output[0] = oldValue0
            output[1] = oldValue3
            output[2] = 0f
            output[3] = oldValue6
            output[4] = oldValue1
            output[5] = oldValue4
            output[6] = 0f
            output[7] = oldValue7
            output[8] = 0f
            output[9] = 0f
            output[10] = 1f
            output[11] = 0f
            output[12] = oldValue2
            output[13] = oldValue5
            output[14] = 0f
            output[15] = oldValue8
        }

        @JvmStatic
        fun applyAdmobWatermark(
            request: PAGRequest, placement: String?,
            adConfiguration: MediationAdConfiguration
        ) {
            // Does nothing when placement or the watermark is null or empty.
            if (TextUtils.isEmpty(placement)) return

            val admobWatermark = adConfiguration.getWatermark()
            if (TextUtils.isEmpty(admobWatermark)) return

            // Adds to the request's existing extra-info map when there is one, so other keys are
            // kept. A previous admob_watermark entry is overwritten.
            val extraInfo = request.getExtraInfo() ?: HashMap()
            extraInfo["admob_watermark"] = admobWatermark
            request.setExtraInfo(extraInfo)
        }

        @JvmStatic
        fun buildClassMemberKey(classDescriptor: wt.e_2, jvmDescriptor: String): String {
            val packageFq = cv.c_2.g(classDescriptor).i()

            val ret = vt.c_2.g(packageFq)
            val ns = if (ret != null) dv.c_2.b(ret).e() else a.b_2.m(classDescriptor, Shared)

            return "$ns.$jvmDescriptor"
        }

        @JvmStatic
        fun hashSmear(hashCode: Int): Int {
            val c1 = -862048943L
            val c2 = 461845907L
            return (c2 * Integer.rotateLeft((hashCode * c1).toInt(), 15)).toInt()
        }

        @JvmStatic
        fun describeJsonToken(token: Byte): String {
            return when (token.toInt()) {
                10 -> "end of the input"
                1 -> "quotation mark '\"'"
                6 -> "start of the object '{'"
                7 -> "end of the object '}'"
                4 -> "comma ','"
                5 -> "colon ':'"
                8 -> "start of the array '['"
                9 -> "end of the array ']'"
                127 -> "invalid token"
                2 -> "string escape sequence '\\'"
                else -> "valid token"
            }
        }

        @JvmStatic
        fun checkArgument(arg: Any?, errorMessageTemplate: String, expression: Boolean) {
            if (!expression) {
                throw x_2(formatMessage(errorMessageTemplate, arg))
            }
        }

        @JvmStatic
        fun srgbToLinear(component: Float): Float {
            return if (component <= 0.04045f) component / 12.92f else ((component + 0.055f) / 1.055f).pow(
                2.4f
            )
        }

        @JvmStatic
        fun Int.packInts(r: Int): Long {
            return (r.toLong() and 0xffffffffL) or (this.toLong() shl 32)
        }

        @JvmStatic
        fun linearToSrgb(component: Float): Float {
            return if (component <= 0.0031308f) component * 12.92f
            else (component.toDouble().pow((1f / 2.4f).toDouble()) * 1.055f - 0.055f).toFloat()
        }

        // Emits a childless layout node for the given modifier
        @JvmStatic
        fun setupUiNode(modifier: androidx.compose.ui.e_2, composer: s0.k_2) {
            composer.B(-72882467)
            val measurePolicy = w1_2.a_5
            composer.B(544976794)
            val compositeKeyHash = composer.I()
            val materialized = androidx.compose.ui.c_2.c(composer, modifier)
            val localMap = composer.c()
            val factory = a2.e_2.a_2.b_5
            composer.B(1405779621)
            // If v() is not an s0.d_2, d0_2.q() runs and a NullPointerException is thrown, so none
            // of the steps below happen.
            if (composer.v() !is s0.d_2) {
                d0_2.q()
                throw NullPointerException()
            }
            composer.j()
            if (composer.s()) {
                composer.u(v1_2(factory))
            } else {
                composer.d()
            }
            w3_2.a(composer, measurePolicy, a2.e_2.a_2.f_4)
            w3_2.a(composer, localMap, a2.e_2.a_2.e_4)
            w3_2.a(composer, materialized, a2.e_2.a_2.c_4)
            val setCompositeKeyHash = a2.e_2.a_2.i
            // b0.c_2.f runs when s() is true or when C() differs from the hash read at the start
            // of this method.
            if (composer.s() || composer.C() != compositeKeyHash) {
                b0.c_2.f(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            composer.e()
            composer.K()
            composer.K()
            composer.K()
        }

        @JvmStatic
        fun startThread(runnable: Runnable): Thread {
            val t = Thread(runnable)
            t.start()
            return t
        }

        @JvmStatic
        fun logException(ex: Exception) {
            // get the name of the file the Exception occurred in and the line number
            // from the stack trace
            val stackTrace = Exception().stackTrace

            val message =
                "Exception: " + ex.message + " (" + stackTrace[1].fileName + ":" + stackTrace[1].lineNumber + ")"
            Log.e("LGCAST (capture)", message)
        }

        @JvmStatic
        fun logDebug(template: String, vararg args: Any?) {
            // String.format uses the default locale, and a template whose specifiers do not match
            // the arguments throws before anything is logged.
            Log.d("LGCAST (capture)", String.format(template, *args))
        }

        @JvmStatic
        fun androidx.compose.ui.e_2.applyAlpha(alpha: Float): androidx.compose.ui.e_2 {
            return if (alpha == 1f) this
            else androidx.compose.ui.graphics.a_2.b(this, 0.0f, 0.0f, alpha, 0.0f, null, true, 126971)
        }

        @JvmStatic
        fun rememberAnimationSpeed(spec: j7.b_2, composer: s0.k_2): n7.b_2 {
            composer.B(-180607681)
            val immediately = n7.k_2.Immediately
            val speed = 1.25f
            require(!speed.isInfinite() && !speed.isNaN()) { "Speed must be a finite number. It is $speed." }

            composer.B(-610207901)
            composer.B(-3687241)
            var cached = composer.C()
            val empty = s0.k_2.a_2.a
            if (cached === empty) {
                cached = n7.f_2()
                composer.x(cached)
            }
            composer.K()
            val composition = cached as n7.b_2
            composer.K()

            composer.B(-3687241)
            var cachedState = composer.C()
            if (cachedState === empty) {
                cachedState = n_2.y(true)
                composer.x(cachedState)
            }
            composer.K()
            val isPlaying = cachedState as m1_2

            composer.B(-180606834)
            val context = composer.g(q0_2.b_5) as Context
            // the speed is divided by the system animator duration scale
            val systemAnimatorDurationScale =
                Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1.0f)
            // For example, a system scale of 1.0 keeps 1.25, and a scale of 2.0 gives 0.625.
            val scaledSpeed = speed / systemAnimatorDurationScale
            composer.K()

            n0_2.e(
                arrayOf<Any?>(spec, true, null, scaledSpeed, Int.MAX_VALUE),
                n7.a_2(
                    true, true, composition, spec, Int.MAX_VALUE, true, scaledSpeed, null,
                    immediately, false, isPlaying, null
                ),
                composer
            )
            composer.K()
            return composition
        }

        @JvmStatic
        fun Any.isSameClass(other: Any): Boolean {
            return this.javaClass == other.javaClass
        }

        // contrast ratio of the foreground over the background, which is first composited over the base color
        @JvmStatic
        fun contrastRatio(background: Long, backgroundAlpha: Float, foreground: Long, base: Long): Float {
            // Adding 0.05 to both values and dividing the larger by the smaller makes the result
            // at least 1 and independent of argument order. For example, values of 1.0 and 0.0
            // give 1.05 / 0.05 = 21.
            val b = n2_2.i(w_2.b(background, backgroundAlpha), base)
            val l1 = n2_2.l(n2_2.i(foreground, b)) + 0.05f
            val l2 = n2_2.l(b) + 0.05f
            return max(l1, l2) / min(l1, l2)
        }

        @JvmStatic
        fun charToTableValue(ch: Char): Byte {
            return if (ch < 126.toChar()) gw.l_2.b[ch.code] else 0
        }

        @JvmStatic
        fun requireNoNulls(size: Int, array: Array<out Any?>) {
            for (index in 0..<size) {
                if (array[index] == null) {
                    throw NullPointerException("at index $index")
                }
            }
        }

        @JvmStatic
        fun hashTableCapacity(expectedSize: Int): Int {
            val minimumTableSize = max(expectedSize, 2)
            val ret = Integer.highestOneBit(minimumTableSize)

            return if (minimumTableSize > (1.2 * ret).toInt()) {
                // The minimum table size is too tight, double the capacity;
                // if doubling overflows, fall back to 1 << 30
                (ret shl 1).takeIf { it > 0 }
            } else {
                ret
            } ?: 0x40000000
        }

        @JvmStatic
        fun androidx.compose.ui.e_2.dashedBorder(
            strokeWidth: Float,
            color: Long,
            shape: i0.f_2,
            on: Float,
            off: Float
        ): androidx.compose.ui.e_2 {
            val brush = a1_2(color)
            return androidx.compose.ui.c_2.a(this, g2_2.a_5, uq.o_2(shape, strokeWidth, on, off, brush))
        }

        /**
         * Interpolates between two arbitrary ARGB color.
         */
        @JvmStatic
        fun lerpColor(f: Float, startColorArgb: Int, endColorArgb: Int): Int {
            // When the two colours are identical, the input is returned as is, skipping both
            // conversions.
            if (startColorArgb == endColorArgb) {
                return startColorArgb
            }

            // Alpha is blended as a plain fraction and is not run through the sRGB curve. Only
            // red, green and blue are converted.
            val startA = (startColorArgb shr 24 and 0xff) / 255.0f
            var startR = (startColorArgb shr 16 and 0xff) / 255.0f
            var startG = (startColorArgb shr 8 and 0xff) / 255.0f
            var startB = (startColorArgb and 0xff) / 255.0f

            val endA = (endColorArgb shr 24 and 0xff) / 255.0f
            var endR = (endColorArgb shr 16 and 0xff) / 255.0f
            var endG = (endColorArgb shr 8 and 0xff) / 255.0f
            var endB = (endColorArgb and 0xff) / 255.0f

            // convert from sRGB to linear
            startR = MiscUtils.srgbToLinear(startR)
            startG = MiscUtils.srgbToLinear(startG)
            startB = MiscUtils.srgbToLinear(startB)

            endR = MiscUtils.srgbToLinear(endR)
            endG = MiscUtils.srgbToLinear(endG)
            endB = MiscUtils.srgbToLinear(endB)

            // compute the interpolated color in linear space
            var a = af.g.e(endA, startA, f, startA)
            var r = af.g.e(endR, startR, f, startR)
            var g = af.g.e(endG, startG, f, startG)
            var b = af.g.e(endB, startB, f, startB)

            // convert back to sRGB in the [0..255] range
            a = a * 255.0f
            r = MiscUtils.linearToSrgb(r) * 255.0f
            g = MiscUtils.linearToSrgb(g) * 255.0f
            b = MiscUtils.linearToSrgb(b) * 255.0f

            // Each channel is rounded and shifted into its byte. An alpha of 255 shifted left by
            // 24 gives a negative Int, which is still a valid ARGB value.
            return Math.round(a) shl 24 or (Math.round(r) shl 16) or (Math.round(g) shl 8) or Math.round(b)
        }

        @JvmStatic
        fun indexOfLineEnd(i: Int, text: String): Int {
            var endIndex = i
            while (endIndex < text.length) {
                if (text[endIndex] == '\n') {
                    return endIndex
                }
                endIndex++
            }

            return text.length
        }

        @JvmStatic
        fun indexOfLineStart(i: Int, text: String): Int {
            var startIndex = i
            while (startIndex > 0) {
                if (text[startIndex - 1] == '\n') {
                    return startIndex
                }
                startIndex--
            }
            return 0
        }

        @JvmStatic
        fun nt.e_2.jvmErasure(): nt.d_2<*> = when (val classifier = this) {
            is nt.d_2<*> -> classifier
            is q_2 -> {
                val upperBounds: List<p_2> = classifier.upperBounds
                // first bound whose class descriptor is not of kind 2 or 5, else the first bound
                (upperBounds.firstOrNull { type ->
                    val descriptor = (type as m0_2).b.J0().q() as? wt.e_2
                    descriptor != null && descriptor.S() != 2 && descriptor.S() != 5
                } ?: upperBounds.firstOrNull())?.jvmErasureOfType() ?: g0_2.a(Any::class.java)
            }

            else -> throw p0_2("Cannot calculate JVM erasure for type: $classifier")
        }

        @JvmStatic
        fun p_2.jvmErasureOfType(): nt.d_2<*> =
            (k() ?: throw p0_2("Cannot calculate JVM erasure for type: $this")).jvmErasure()

        @JvmStatic
        fun getLastErrorMessage(): String {
            val lastErrorCode = Kernel32.GetLastError()
            val buf = ByteArray(160)
            Kernel32.FormatMessageW(Kernel32.FORMAT_MESSAGE_FROM_SYSTEM, 0L, lastErrorCode, 0, buf, 160, null)
            // strip the trailing line break and the unused zero bytes
            try {
                return String(buf, Charsets.UTF_16LE).trim { it <= ' ' }
            } catch (e: UnsupportedEncodingException) {
                throw IllegalStateException(e)
            }
        }

        @JvmStatic
        fun describeJsonPath(
            depth: Int, types: IntArray, names: Array<String?>, indices: IntArray
        ) = StringBuilder("\$").apply {
            for (i in 0 until depth) {
                when (types[i]) {
                    1, 2 -> append('[').append(indices[i]).append(']')
                    // A null name skips this level completely through continue, so no lone '.' is
                    // added.
                    3, 4, 5 -> append('.').append(names[i] ?: continue)
                }
            }
        }.toString()
    }
}
