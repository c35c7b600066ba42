package controller.sony.playstation.remote.features.devices.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import m0.z3_2

class ScanLambda(
    private val state: z3_2,
    private val scope: CoroutineScope,
) : Function0<Unit> {
    /**
     * Returns at once; state.c() runs later in the given scope.
     */
    override fun invoke() {
        scope.launch { state.c() }
    }
}
