package support

import app.remote.model.ConsoleModel
import com.garrebex.pscontroller.chiaki.ChiakiLog
import com.garrebex.pscontroller.chiaki.Regist
import com.garrebex.pscontroller.chiaki.RegistEventSuccess
import com.garrebex.pscontroller.chiaki.RegistInfo
import com.garrebex.pscontroller.chiaki.Target
import controller.sony.playstation.remote.features.devices.model.Device
import hosts.console.ConsoleHost
import hosts.signin.SignInHost
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Starts the stand-in consoles and sign-in service (stubs/hosts) once and points the app's settings at them. */
object ConsoleHosts {
    lateinit var console: ConsoleHost
    lateinit var signIn: SignInHost

    fun start() {
        // Later calls return here, so the first hosts and their properties stay in place.
        if (::console.isInitialized) return
        console = ConsoleHost()
        signIn = SignInHost()
        System.setProperty("console.discovery.host", "127.0.0.1")
        System.setProperty("console.discovery.port", console.discoveryPort.toString())
        System.setProperty("console.regist.port", console.registPort.toString())
        System.setProperty("console.session.port", console.sessionPort.toString())
        System.setProperty("psn.auth.url", signIn.authUrl)
        System.setProperty("psn.lookup.url", signIn.lookupUrl)
    }

    /** The stand-in PS5 registered earlier with its PIN (the console library's registration), as the app saves it. */
    fun registeredConsole(): Device {
        start()
        val result = CompletableFuture<RegistEventSuccess>()
        val info = RegistInfo(Target.PS5_1, "127.0.0.1", false, null, byteArrayOf(1, 0, 0, 0, 0, 0, 0, 0), console.pin)
        // Any event other than success cancels the future, so the get below throws instead of
        // waiting out its 10 seconds.
        Regist(info, ChiakiLog(0) { _, _ -> }) { if (it is RegistEventSuccess) result.complete(it) else result.cancel(false) }
        val host = result.get(10, TimeUnit.SECONDS).host
        val ps5 = console.consoles.first { it.hostType == "PS5" }
        return Device(ps5.hostId, ps5.hostName, ConsoleModel.PS5, "127.0.0.1", host.rpRegistKey, host.rpKey)
    }
}
