/*
 * Callback for stopping a broadcast: success is ignored, and only an error is logged under the
 * SamsungRepository tag.
 */
package co.garrebex.fluttv.service.samsung

import android.util.Log

import com.samsung.multiscreen.Result
import com.samsung.multiscreen.Error

internal class StopBroadcastCallback() : Result<Boolean?> {

    override fun onSuccess(isStopped: Boolean?) {
    }

    override fun onError(error: Error?) {
        Log.e("SamsungRepository", "stopBroadcast : $error")
    }
}
