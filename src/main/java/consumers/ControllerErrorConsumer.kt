package consumers

import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/** An error in the pad state stream ends it; it is logged. */
class ControllerErrorConsumer(private val viewModel: ControllerViewModel) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.tag("ControllerViewModel").e(error)
    }
}
