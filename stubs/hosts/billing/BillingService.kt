// Stand-in for the store app's billing service on the device: the host part that the billing
// library binds to (action com.android.vending.billing.InAppBillingService.BIND, package
// com.android.vending) and then calls through the service's binder interface. There is no store
// behind it: product queries are answered from a data file of plans and prices (plans.json beside
// this file), and nothing is ever paid: a buy request is answered "user canceled", and the lists
// of owned purchases and of past purchases are empty. The test-side starter
// (src/test/java/support/BillingHosts.kt) registers it with the device as the store app would be.
package hosts.billing

import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

open class BillingService(plans: File) : Binder() {
    private val plans: List<JSONObject> = JSONArray(plans.readText()).let { list -> (0 until list.length()).map(list::getJSONObject) }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code == INTERFACE_TRANSACTION || reply == null) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(DESCRIPTOR)
        data.readInt() // the caller's API version
        data.readString() // the caller's package
        val answer: Any = when (code) {
            IS_BILLING_SUPPORTED, IS_BILLING_SUPPORTED_EXTRA_PARAMS, CONSUME_PURCHASE -> OK
            GET_SKU_DETAILS, GET_SKU_DETAILS_EXTRA_PARAMS -> {
                val type = data.readString()
                val ids = readBundle(data)?.getStringArrayList("ITEM_ID_LIST").orEmpty()
                result(OK).apply { putStringArrayList("DETAILS_LIST", ArrayList(details(type, ids))) }
            }
            GET_PURCHASES, GET_PURCHASES_EXTRA_PARAMS -> owned(data.readString().orEmpty())
            GET_PURCHASE_HISTORY -> owned("")
            GET_BUY_INTENT, GET_BUY_INTENT_EXTRA_PARAMS -> buy(data.readString().orEmpty())
            CONSUME_PURCHASE_EXTRA_PARAMS, ACKNOWLEDGE_PURCHASE -> result(OK)
            else -> return false
        }
        reply.writeNoException()
        if (answer is Int) {
            reply.writeInt(answer)
        } else {
            reply.writeInt(1)
            (answer as Bundle).writeToParcel(reply, 0)
        }
        return true
    }

    /** The store's product details of the plans of [type] ("subs" or "inapp") asked for by id. */
    private fun details(type: String?, ids: List<String>): List<String> =
        plans.filter { it.getString("productId") in ids && it.getString("type") == type }.map { plan ->
            val id = plan.getString("productId")
            val price = JSONObject()
                .put("priceAmountMicros", plan.getLong("priceAmountMicros"))
                .put("priceCurrencyCode", plan.getString("priceCurrencyCode"))
                .put("formattedPrice", plan.getString("formattedPrice"))
            val product = JSONObject().put("productId", id).put("type", type).put("packageName", PACKAGE)
                .put("title", plan.getString("title")).put("name", plan.getString("title"))
                .put("description", plan.getString("title")).put("skuDetailsToken", "token-$id")
            if (type == "inapp") {
                product.put("oneTimePurchaseOfferDetails", price)
            } else {
                val phases = JSONArray()
                plan.optString("freeTrialPeriod").takeIf { it.isNotEmpty() }?.let { trial ->
                    phases.put(JSONObject().put("priceAmountMicros", 0).put("priceCurrencyCode", plan.getString("priceCurrencyCode"))
                        .put("formattedPrice", "Free").put("billingPeriod", trial).put("recurrenceMode", 2).put("billingCycleCount", 1))
                }
                phases.put(price.put("billingPeriod", plan.getString("billingPeriod")).put("recurrenceMode", 1))
                product.put("subscriptionOfferDetails", JSONArray().put(
                    JSONObject().put("basePlanId", id.substringAfterLast('.')).put("offerIdToken", "offer-$id")
                        .put("offerTags", JSONArray()).put("pricingPhases", phases)
                ))
            }
            product.toString()
        }

    /** The purchases of [type] that the user owns: none, as nothing is ever paid here. */
    protected open fun owned(type: String): Bundle = result(OK).apply {
        putStringArrayList("INAPP_PURCHASE_ITEM_LIST", arrayListOf())
        putStringArrayList("INAPP_PURCHASE_DATA_LIST", arrayListOf())
        putStringArrayList("INAPP_DATA_SIGNATURE_LIST", arrayListOf())
    }

    /** The answer to buying [productId]: unpaid. */
    protected open fun buy(productId: String): Bundle = result(USER_CANCELED)

    protected fun result(code: Int) = Bundle().apply {
        putInt("RESPONSE_CODE", code)
        putString("DEBUG_MESSAGE", if (code == OK) "" else "not paid")
    }

    private fun readBundle(data: Parcel): Bundle? = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null

    companion object {
        const val PACKAGE = "com.android.vending"
        const val ACTION = "com.android.vending.billing.InAppBillingService.BIND"
        const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"
        const val OK = 0
        const val USER_CANCELED = 1

        // The service's binder transactions.
        const val IS_BILLING_SUPPORTED = 1
        const val GET_SKU_DETAILS = 2
        const val GET_BUY_INTENT = 3
        const val GET_PURCHASES = 4
        const val CONSUME_PURCHASE = 5
        const val GET_BUY_INTENT_EXTRA_PARAMS = 8
        const val GET_PURCHASE_HISTORY = 9
        const val IS_BILLING_SUPPORTED_EXTRA_PARAMS = 10
        const val GET_PURCHASES_EXTRA_PARAMS = 11
        const val CONSUME_PURCHASE_EXTRA_PARAMS = 12
        const val GET_SKU_DETAILS_EXTRA_PARAMS = 901
        const val ACKNOWLEDGE_PURCHASE = 902
    }
}
