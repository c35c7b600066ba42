package app.ads

import app.connect.ConnectSdkController
import logging.Logger2

/**
 * Posted by initApp 2 s after start: starts the app's TV service, so the TVs on the LAN (SSDP,
 * mDNS) are being found before the user opens a TV screen.
 */
class ConnectSdkService(private val controller: ConnectSdkController) : Runnable {
    override fun run() {
        Logger2.tag("ConnectSdkService").debug("discover TVs")
        controller.discover()
    }
}
