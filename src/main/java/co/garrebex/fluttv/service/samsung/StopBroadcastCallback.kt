package co.garrebex.fluttv.service.samsung

import android.util.Log

import app.player.d0_2
import app.player.p_2

/**
 * The stop result is not used; only failures are logged.
 */
internal class StopBroadcastCallback() : d0_2<Boolean?> {

    override fun onSuccess(isStopped: Boolean?) {
    }

    override fun onError(error: p_2?) {
        Log.e("SamsungRepository", "stopBroadcast : $error")
    }
}
