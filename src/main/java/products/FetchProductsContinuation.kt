/*
 * Holds the resume state for one suspended fetchProducts call on the view model. The label and the
 * last result are kept in fields. invokeSuspend stores the incoming result and calls fetchProducts
 * again with this object as its continuation. Because the other arguments are null and false, the
 * call's state comes from this object.
 */
package products

import co.garrebex.psstore.model.RegionCode
import controller.sony.playstation.remote.features.products.presentation.ProductsViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    c = "controller.sony.playstation.remote.features.products.presentation.ProductsViewModel",
    f = "ProductsViewModel.kt",
    l = [37],
    m = "fetchProducts",
)
class FetchProductsContinuation(
    private val model: ProductsViewModel,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    /**
     * Starts at 0, and invokeSuspend ORs in Int.MIN_VALUE before calling fetchProducts again, so a
     * resumed call can tell it apart from a first call.
     */
    var label: Int = 0
    var result: Any? = null
    var viewModel: ProductsViewModel? = null
    var regionCode: RegionCode? = null
    var searchQuery: String? = null
    var categoryId: String? = null
    var forceRefresh: Boolean = false

    public override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // The high bit marks this call as a resumption of the suspended fetch.
        this.label = this.label or Int.MIN_VALUE
        // Whatever fetchProducts returns is passed straight back to the resumer, including the
        // suspension marker.
        return model.fetchProducts(null, null, false, this)
    }
}
