package support

import hosts.store.StoreHost
import java.io.File

/** Starts the store stand-in (stubs/hosts/store) once and points the app's store settings at it. */
object StoreHosts {
    val store: StoreHost by lazy { StoreHost(File("stubs/hosts/store/catalogue.json")).start() }

    fun start(): StoreHost = store.also {
        System.setProperty("psstore.web.url", it.url)
        System.setProperty("psstore.api.url", it.url)
    }
}
