/*
 * Reports as a LiveData Boolean whether a cellular or Wi-Fi network is up, and watches
 * connectivity only while the LiveData has active observers. On becoming active it reads the
 * active network's internet capability once. It then registers a callback whose onAvailable and
 * onLost keep a set of live networks. Losing the last active observer unregisters the callback and
 * clears that set. Every path ends in updateConnection, which posts only when the value differs
 * from the last one posted, so observers see changes and not repeats.
 */
package co.garrebex.fluttv.networkhandler

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import logging.Logger2

class ConnectionLiveData(
    private val context: Context
) : LiveData<Boolean>() {

    /**
     * Stops a second onActive from registering the same callback twice, and lets onInactive skip
     * unregistering when nothing was registered.
     */
    private var isNetworkCallbackRegistered: Boolean = false
    private val appContext: Context = context.applicationContext
    /**
     * Starts false, so a first report of false posts nothing and the LiveData holds no value until
     * a network comes up.
     */
    private var lastConnectionStatus: Boolean = false
    /**
     * Built once, because unregisterNetworkCallback must receive the same instance that was
     * registered.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback = createNetworkCallback()
    /**
     * The networks up now; a lost one disconnects only when no other is left, as when Wi-Fi takes
     * over from cellular and the old network's loss comes after the new one's arrival.
     */
    private val availableNetworks = mutableSetOf<Network>()

    private fun createNetworkCallback(): ConnectivityManager.NetworkCallback {
        return object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                Logger2.info("Network available")
                availableNetworks.add(network)
                updateConnection(true)
            }

            override fun onLost(network: Network) {
                Logger2.info("Network lost")
                availableNetworks.remove(network)
                // Example: with Wi-Fi and cellular both in the set, losing cellular leaves Wi-Fi,
                // so the status stays true and nothing is posted.
                updateConnection(availableNetworks.isNotEmpty())
            }
        }
    }

    private fun registerNetworkMonitoring() {
        val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE)
        if (connectivityManager !is ConnectivityManager) {
            Logger2.warning("Failed to get ConnectivityManager")
            // A missing ConnectivityManager counts as disconnected rather than leaving the last
            // value in place.
            updateConnection(false)
            return
        }

        if (this.isNetworkCallbackRegistered) {
            Logger2.debug("NetworkCallback already registered, skipping")
            return
        }

        try {
            // Adding two transport types matches any network that has either of them.
            val networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()

            connectivityManager.registerNetworkCallback(networkRequest, this.networkCallback)
            this.isNetworkCallbackRegistered = true
            Logger2.info("NetworkCallback registered")
        } catch (e: Exception) {
            Logger2.error(e, "Failed to register NetworkCallback: %s", e.message)
            updateConnection(false)
        }
    }

    private fun unregisterNetworkMonitoring() {
        if (!this.isNetworkCallbackRegistered) return

        val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE)
        if (connectivityManager !is ConnectivityManager) {
            Logger2.warning("Failed to get ConnectivityManager for unregistration")
            return
        }

        try {
            connectivityManager.unregisterNetworkCallback(this.networkCallback)
            this.isNetworkCallbackRegistered = false
            // Registering again announces each network that is up then.
            availableNetworks.clear()
            Logger2.info("NetworkCallback unregistered")
        } catch (e: Exception) {
            Logger2.error(e, "Failed to unregister NetworkCallback: %s", e.message)
        }
    }

    /**
     * Uses postValue because it may be called from any thread, including the network callback's
     * thread.
     */
    private fun updateConnection(connected: Boolean) {
        if (this.lastConnectionStatus != connected) {
            Logger2.info("Posting connection value: %b", connected)
            postValue(connected)
            this.lastConnectionStatus = connected
        }
    }

    /**
     * Takes a one-off snapshot that is true only when the active network reports the internet
     * capability. With no active network the capabilities come back null and the result is false.
     */
    private fun updateConnectionState() {
        val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE)
        if (connectivityManager !is ConnectivityManager) {
            Logger2.warning("Failed to get ConnectivityManager in updateConnectionState")
            updateConnection(false)
            return
        }

        try {
            val network = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            val isConnected = (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                ?: false)
            Logger2.info("Connection state updated: %b", isConnected)
            updateConnection(isConnected)
        } catch (e: Exception) {
            Logger2.error(e, "Failed to update connection state: %s", e.message)
            updateConnection(false)
        }
    }

    override fun onActive() {
        super.onActive()
        // The snapshot runs before registration so observers get a value at once, and the callback
        // then tracks networks as they come and go.
        updateConnectionState()
        registerNetworkMonitoring()
    }

    override fun onInactive() {
        super.onInactive()
        // The last posted value stays in place until the next onActive refreshes it.
        unregisterNetworkMonitoring()
    }
}
