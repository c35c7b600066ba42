/*
 * Turns a challenge code into an authentication answer. A fixed key is built from a hex table,
 * each hex digit in it is remapped, and the key is appended to the code. The SHA-1 digest of that
 * string is returned as Base64, so the same code always yields the same answer.
 */
package co.garrebex.fluttv.service.roku.data

import android.util.Base64
import java.security.MessageDigest

object AuthenticationCode {

    fun parseCode(code: String): String {
        val key = buildKey()
        val output = code + key

        val md = MessageDigest.getInstance("SHA-1")
        // Kotlin's toByteArray defaults to UTF-8; NO_WRAP keeps the Base64 on one line with no
        // trailing newline.
        return Base64.encodeToString(md.digest(output.toByteArray()), Base64.NO_WRAP)
    }

    private fun getHexParts() = listOf(
        "30",
        "30",
        "30",
        "30",
        "30",
        "30",
        "30",
        "30",
        "2D",
        "30",
        "30",
        "30",
        "30",
        "2D",
        "30",
        "30",
        "30",
        "30",
        "2D",
        "30",
        "30",
        "30",
        "30",
        "2D",
        "30",
        "30",
        "30",
        "30",
        "30",
        "30",
        "30",
        "30",
        "30",
        "30",
        "30",
        "30"
    )

    private fun hexListToString(list: List<String>): String {
        val b = StringBuilder()
        for (i in list) {
            // Each entry is parsed as base 16 and used directly as a character code.
            b.append(
                i.toInt(16).toChar()
            )
        }
        return b.toString()
    }

    private fun buildKey(): String {
        val key =
            hexListToString(getHexParts())
        val sb = StringBuilder()
        for (index in key.indices) {
            val transformed =
                transformDigit(key.codePointAt(index))
            sb.append(transformed.toChar())
        }
        return sb.toString()
    }

    private fun transformDigit(encrypted: Int): Int {
        val decrypted: Int =
            if (encrypted in 48..57) // Decrypt the digits 1 to 9 and 0
            {
                encrypted - 48
            } else if (encrypted in 65..70) // Decrypt the digits A to F
            {
                10 + (encrypted - 65)
            } else // Any non-hex character: Don't touch
            {
                -1
            }
        // Characters outside 0-9 and uppercase A-F, lowercase included, are returned unchanged.
        if (decrypted < 0) // Any non-hex character: Don't touch
            return encrypted
        // Maps hex value d to (24 - d) and 0x0F: '5' gives 19, masked to 3, so '3'; 'A' gives 14,
        // so 'E'.
        var transformed: Int = 15 - decrypted + 9
        transformed = transformed and 0x0F
        return if (transformed < 10) // Encrypt the digits 0 to 9
            transformed + 48
        else  // Encrypt the digits A to F
            transformed + 65 - 10
    }
}
