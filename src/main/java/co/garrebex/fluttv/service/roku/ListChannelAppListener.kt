/*
 * Turns the launcher's app list into Channel objects and emits the whole list once before
 * completing. A failure ends the stream with ChannelListException.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log

import co.garrebex.fluttv.community.Channel
import co.garrebex.fluttv.error.ChannelListException

import com.connectsdk.core.AppInfo
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.command.ServiceCommandError

import io.reactivex.rxjava3.core.ObservableEmitter

class ListChannelAppListener(
    private val emitter: ObservableEmitter<List<Any>>,
    private val repository: RokuRepository,
) : Launcher.AppListListener {
    override fun onSuccess(apps: MutableList<AppInfo>?) {
        Log.d("RokuRepository", "listChannel success: $apps")
        // A null or empty result is reported as an empty list, not as an error.
        if (apps == null || apps.size == 0) {
            emitter.onNext(emptyList())
            emitter.onComplete()
            return
        }

        val list = mutableListOf<Any>()

        apps.forEach { channel ->
            Log.d("RokuRepository", " channel: $channel")
            // Each icon URL uses the connected device's IP address, with the app id as the last
            // path segment. For this reason connectedDevice must be set whenever this listener
            // receives a list.
            list.add(
                Channel(
                    id = channel.id,
                    name = channel.name,
                    iconURL =
                        "http://${repository.connectedDevice!!.ipAddress}:8060/query/icon/${channel.id}"
                )
            )
        }

        emitter.onNext(list)
        emitter.onComplete()
    }

    override fun onError(error: ServiceCommandError?) {
        Log.w("RokuRepository", "openChannel error: ${error?.message}")
        emitter.onError(ChannelListException())
    }
}
