/*
 * Suspend block for the ApplyFilter action that asks the view model to fetch products with the
 * filter's search key and strategy. It runs at most two steps: label 0 starts the fetch, and label
 * 1 is the resumption after the fetch suspended. In both cases the fetch's result is dropped and
 * the block completes with Unit.
 */
package products

import controller.sony.playstation.remote.features.products.presentation.ProductsViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

@DebugMetadata(
    c = "controller.sony.playstation.remote.features.products.presentation.ProductsViewModel\$processAction\$1",
    f = "ProductsViewModel.kt",
    l = [54],
    m = "invokeSuspend",
)
class ProcessActionLaunchContinuation(
    private val viewModel: ProductsViewModel,
    private val action: ProductsAction,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ProcessActionLaunchContinuation(viewModel, action, completion as Continuation<Any?>)

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as ProcessActionLaunchContinuation).invokeSuspend(Unit)

    public override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                // The cast throws ClassCastException if this block is started with any action
                // other than ApplyFilter.
                val filter = action as ProductsAction.ApplyFilter
                this.label = 1
                // The third argument is false here, unlike the SearchQuery path, which passes
                // true.
                if (viewModel.fetchProducts(filter.keySearch, filter.filterStrategy, false, this) === coroutineSuspended) {
                    return coroutineSuspended
                }
            }

            // Resumption needs no work, because the fetch's value is not used, so control falls
            // through to return Unit.
            1 -> {
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
