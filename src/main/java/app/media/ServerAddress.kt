package app.media

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import androidx.lifecycle.MutableLiveData
import java.lang.ref.WeakReference
import java.net.Inet4Address

/**
 * Follows the default network and publishes this device's local IPv4 address, which the app's
 * media server is reached at by the TVs.
 */
object ServerAddress : ConnectivityManager.NetworkCallback() {
    var contextRef: WeakReference<Context>? = null

    /** The local address, or "" while there is no network. */
    val state = MutableLiveData<String>()

    override fun onAvailable(network: Network) {
        contextRef?.get()?.let { state.postValue(localIpAddress(it)) }
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        contextRef?.get()?.let { state.postValue(localIpAddress(it)) }
    }

    override fun onLost(network: Network) {
        state.postValue("")
    }

    fun localIpAddress(context: Context): String {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return ""
        val link = manager.getLinkProperties(manager.activeNetwork) ?: return ""
        return link.linkAddresses.map { it.address }
            .firstOrNull { it is Inet4Address }?.hostAddress ?: ""
    }
}
