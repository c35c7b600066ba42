/*
 * Adapts the Connect SDK app-list callback into an RxJava Observable. A successful listing is
 * turned into one list of Channel values, which is emitted once before the stream completes. A
 * failure ends the same emitter with a ChannelListException. Each channel's icon URL is built from
 * the address of the repository's connected device, so the repository must hold a connected device
 * before the listing is requested.
 */
package co.garrebex.fluttv.service.chromecast

import android.util.Log

import co.garrebex.fluttv.community.Channel
import co.garrebex.fluttv.error.ChannelListException

import com.connectsdk.core.AppInfo
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.command.ServiceCommandError

import io.reactivex.rxjava3.core.ObservableEmitter

class AppListListener(
    private val emitter: ObservableEmitter<List<Any>>,
    private val repository: ChromeCastRepository
) : Launcher.AppListListener {
    override fun onSuccess(appList: List<AppInfo>?) {
        Log.d(
            "ChromeCastRepository",
            "listChannel success: $appList"
        )
        // A null or empty listing still emits one empty list and then completes, so a successful
        // call emits exactly one value either way.
        if (appList == null || appList.isEmpty()) {
            emitter.onNext(emptyList())
            emitter.onComplete()
            return
        }
        emitter.onNext(
            appList.map { appInfo ->
                Log.d(
                    "ChromeCastRepository",
                    " channel: ${appInfo.rawData}"
                )

                Channel(
                    id = appInfo.id,
                    name = appInfo.name,
                    iconURL = "http://" + repository.connectedDevice!!.ipAddress + ":" + "8060" + "/" + "query/icon" + "/" + appInfo.id
                )
            }
        )
        emitter.onComplete()
    }

    override fun onError(error: ServiceCommandError?) {
        Log.e("ChromeCastRepository", "openChannel error: ${error?.message}")
        // The SDK error is only logged; subscribers receive a ChannelListException instead of the
        // original error.
        emitter.onError(ChannelListException())
    }


}
