package support

import hosts.tv.LgTv
import hosts.tv.RokuTv
import hosts.tv.SonyTv
import hosts.tv.TvSearchResponder

/**
 * Starts the stand-in TVs (stubs/hosts/tv) once for this JVM and points the app's TV settings at
 * them: the SSDP search (tv.ssdp.host, tv.ssdp.port) and the brands' fixed ports (tv.roku.port,
 * tv.sony.port, tv.lg.port). The TVs stand on loopback addresses of their own, as the app keeps one TV an address.
 */
object TvHosts {
    /** The pre-shared key set on the stand-in Sony TV. */
    const val SONY_KEY = "4321"

    lateinit var roku: RokuTv
        private set
    lateinit var sony: SonyTv
        private set
    lateinit var lg: LgTv
        private set

    @Synchronized
    fun start() {
        if (::roku.isInitialized) return
        roku = RokuTv("Living Room Roku", "127.0.0.1").start() as RokuTv
        sony = SonyTv("Bedroom BRAVIA", "127.0.0.2", SONY_KEY).start() as SonyTv
        lg = LgTv("Kitchen LG", "127.0.0.3").start() as LgTv
        val search = TvSearchResponder(listOf(roku, sony, lg)).start()
        System.setProperty("tv.ssdp.host", "127.0.0.1")
        System.setProperty("tv.ssdp.port", search.port.toString())
        System.setProperty("tv.roku.port", roku.port.toString())
        System.setProperty("tv.sony.port", sony.port.toString())
        System.setProperty("tv.lg.port", lg.port.toString())
    }
}
