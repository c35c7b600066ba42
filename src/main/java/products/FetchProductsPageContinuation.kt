/*
 * Runs as a two-argument suspend block that receives a CoroutineScope and asks the view model's
 * storeHelper for one page of products. create copies the captured region, paging flag, page info,
 * category and query into a new instance bound to the given completion. invoke builds that
 * instance and starts it at label 0. Label 1 is reached only on resumption, where the outcome of
 * the query is checked and returned.
 */
package products

import co.garrebex.psstore.model.PageInfo
import co.garrebex.psstore.model.RegionCode
import controller.sony.playstation.remote.features.products.presentation.ProductsViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

@DebugMetadata(
    c = "controller.sony.playstation.remote.features.products.presentation.ProductsViewModel\$fetchProducts\$page\$1",
    f = "ProductsViewModel.kt",
    l = [38],
    m = "invokeSuspend",
)
class FetchProductsPageContinuation(
    private val viewModel: ProductsViewModel,
    private val regionCode: RegionCode,
    private val resetPaging: Boolean,
    private val pageInfo: PageInfo,
    private val categoryId: String?,
    private val query: String?,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        FetchProductsPageContinuation(
            viewModel,
            regionCode,
            resetPaging,
            pageInfo,
            categoryId,
            query,
            completion as Continuation<Any?>
        )

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as FetchProductsPageContinuation).invokeSuspend(Unit)

    public override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        // Any label other than 0 or 1 means the coroutine was resumed before it was started.
        when (this.label) {
            0 -> {
                val storeHelper = viewModel.storeHelper
                val rc = regionCode.code
                val cid = categoryId
                // For example, with resetPaging false and currentPage 2 this asks for page 3,
                // while with resetPaging true it always asks for page 0.
                val pageToFetch = if (resetPaging) 0 else pageInfo.currentPage + 1
                // The label is set before the call, so a resumption after suspension goes to
                // branch 1 instead of querying again.
                this.label = 1
                val res =
                    storeHelper.queryProduct(rc, cid, null, null, null, pageToFetch, query, this)
                // If the query finishes without suspending, its value is returned directly and
                // branch 1 is never used.
                if (res === coroutineSuspended) return coroutineSuspended
                return res
            }

            // After queryProduct suspended, result holds its outcome: a failure is thrown, a value
            // returned unchanged.
            1 -> kotlin.ResultKt.throwOnFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Only branch 1 reaches this line, so this returns the query's value after a resumption.
        return result
    }
}
