/*
 * Runs a search action with a loading indicator around it. The outer block turns loading on, then
 * hands an inner block to withContext so the fetch runs on the IO dispatcher. When withContext
 * returns, the outer block turns loading off. The inner block casts the action to SearchQuery and
 * calls fetchProducts with its key and strategy and true as the third argument. Each block follows
 * the same label scheme: 0 starts the work, 1 is the resumption after suspension, and any other
 * label throws.
 */
package products

import controller.sony.playstation.remote.features.products.presentation.ProductsViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@DebugMetadata(
    c = "controller.sony.playstation.remote.features.products.presentation.ProductsViewModel\$processAction\$2",
    f = "ProductsViewModel.kt",
    l = [60],
    m = "invokeSuspend",
)
class ProcessActionWithContextContinuation(
    private val viewModel: ProductsViewModel,
    private val action: ProductsAction,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ProcessActionWithContextContinuation(viewModel, action, completion as Continuation<Any?>)

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as ProcessActionWithContextContinuation).invokeSuspend(Unit)

    public override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                // The loading indicator stays on while the search runs on the IO dispatcher.
                viewModel.productsPageState.showLoading()
                val io = Dispatchers.IO
                // The instance is built with a null completion, and withContext calls invoke,
                // which creates a fresh copy bound to the real completion.
                val fetch = ProcessActionWithContextInnerContinuation(viewModel, action, null)
                // The label is set before withContext, so a resumption lands in branch 1 and skips
                // showLoading and the second fetch.
                this.label = 1
                if (withContext(io, fetch, this) === coroutineSuspended) return coroutineSuspended
            }

            // After a resumption, control falls through to the same hideLoading as the path that
            // did not suspend.
            1 -> {}
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // This runs only after withContext has returned, so loading is hidden once the IO fetch is
        // finished, whether or not it suspended.
        viewModel.productsPageState.hideLoading()

        return Unit
    }

    @DebugMetadata(
        c = "controller.sony.playstation.remote.features.products.presentation.ProductsViewModel\$processAction\$2\$1",
        f = "ProductsViewModel.kt",
        l = [61],
        m = "invokeSuspend",
    )
    /**
     * Inner block run on Dispatchers.IO that performs the actual SearchQuery fetch, using the same
     * create and invoke pattern as the outer block.
     */
    class ProcessActionWithContextInnerContinuation(
        private val viewModel: ProductsViewModel,
        private val action: ProductsAction,
        continuation: Continuation<Any?>?,
    ) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Any?>, Any?> {
        var label: Int = 0

        @Suppress("UNCHECKED_CAST")
        override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
            ProcessActionWithContextInnerContinuation(viewModel, action, completion as Continuation<Any?>)

        override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
            (create(scope, completion) as ProcessActionWithContextInnerContinuation).invokeSuspend(Unit)

        public override fun invokeSuspend(result: Any?): Any? {
            val coroutineSuspended = COROUTINE_SUSPENDED
            when (this.label) {
                0 -> {
                    // The cast throws ClassCastException for any action that is not SearchQuery.
                    val searchQuery = action as ProductsAction.SearchQuery
                    this.label = 1
                    val fetchKeyword = viewModel.fetchProducts(
                        searchQuery.keySearch,
                        searchQuery.filterStrategy,
                        true,
                        this
                    )
                    // The fetch's value is dropped, and only the suspension marker changes the
                    // flow here.
                    if (fetchKeyword === coroutineSuspended) return coroutineSuspended
                }

                1 -> {
                }

                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            return Unit
        }
    }
}
