/*
 * Adapts a multiscreen Result callback to an Rx Single. A found Service succeeds the Single, and
 * an error fails it with a Throwable carrying only the error's message.
 */
package co.garrebex.fluttv.service.samsung

import io.reactivex.rxjava3.core.Single

import com.samsung.multiscreen.Error
import com.samsung.multiscreen.Result
import com.samsung.multiscreen.Service
import io.reactivex.rxjava3.core.SingleEmitter

class ServiceCallback(
    private val emitter: SingleEmitter<Service>
) : Result<Service> {
    override fun onError(error: Error?) {
        emitter.onError(Throwable(error?.message))
    }

    override fun onSuccess(response: Service) {
        emitter.onSuccess(response)
    }

}
