/*
 * Standalone helpers for building random alphanumeric strings and for reading a bundled asset as
 * UTF-8 text.
 */
package co.garrebex.fluttv.service.vizio

import android.content.Context

fun generateRandomString(length: Int) : String {
  val allowedChars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
  // Each position draws independently from 62 characters, and a length of 0 or less yields an
  // empty string.
  return (1..length)
    .map { allowedChars.random() }
    .joinToString("")
}

fun loadJSONFromAsset(fileName: String, context: Context): String {
  val iStream = context.assets.open(fileName)
  val size = iStream.available()
  val buffer = ByteArray(size)
  iStream.read(buffer)
  iStream.close()
  return String(buffer, charset = Charsets.UTF_8)
}
