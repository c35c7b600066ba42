/*
 * Sends a Wake-on-LAN magic packet over UDP. The MAC text is parsed into six bytes and built into
 * a 102-byte packet, which is sent once from a new DatagramSocket to the given host and port. Bad
 * MAC input throws IllegalArgumentException to the caller. An IOException from the address lookup
 * or the send is only printed.
 */
package co.garrebex.fluttv.service.sony

import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

object WakeOnLAN {
    // Six 0xFF bytes followed by the MAC address repeated 16 times
    private fun createMagicPacket(macBytes: ByteArray): ByteArray {
        val bytes = ByteArray(102)
        for (i in 0..5) {
            bytes[i] = 0xFF.toByte()
        }
        // i takes 6, 12, ..., 96, so sixteen copies of the six MAC bytes fill positions 6 to 101.
        for (i in 6 until 102 step 6) {
            macBytes.copyInto(bytes, i, 0, 6)
        }
        return bytes
    }

    private fun getMacBytes(macStr: String): ByteArray {
        val bytes = ByteArray(6)
        // Either ':' or '-' splits the parts, even mixed, so "AA-BB:CC-DD:EE-FF" still gives six
        // parts.
        val hex = macStr.split("(\\:|\\-)".toRegex()).toTypedArray()
        require(hex.size == 6) { "Invalid MAC address format" }
        try {
            for (i in 0..5) {
                bytes[i] = hex[i].toInt(16).toByte()
            }
        } catch (e: NumberFormatException) {
            throw IllegalArgumentException("Invalid hex digit in MAC address")
        }
        return bytes
    }

    fun sendMagicPacket(
        macAddress: String,
        ipAddress: String,
        port: Int
    ) {
        try {
            val macBytes: ByteArray = getMacBytes(macAddress)
            val bytes: ByteArray = createMagicPacket(macBytes)
            val address = InetAddress.getByName(ipAddress)
            val packet = DatagramPacket(bytes, bytes.size, address, port)
            val socket = DatagramSocket()
            socket.use { it.send(packet) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
