package support

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import hosts.billing.BillingService
import hosts.billing.BillingService.Companion.OK
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Does the device's part for the billing stand-in: installs hosts.billing.BillingService as the
 * store app's billing service, so that the billing library finds it and binds to it.
 */
object BillingHosts {
    fun start(service: BillingService = BillingService(File("stubs/hosts/billing/plans.json"))): BillingService {
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(BillingService.PACKAGE, BillingService::class.java.name)
        val intent = Intent(BillingService.ACTION).setPackage(BillingService.PACKAGE)
        val info = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = component.packageName; name = component.className } }
        shadowOf(app.packageManager).addResolveInfoForIntent(intent, info)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(intent).setComponent(component), component, service)
        return service
    }
}

/**
 * For tests only: the billing service answering that the user owns a paid subscription to
 * [productId] (restores find it). The stand-in itself never answers paid.
 */
class PaidBillingService(private val productId: String) : BillingService(File("stubs/hosts/billing/plans.json")) {
    val purchaseJson: String = JSONObject()
        .put("orderId", "GPA.0000-0000-0000-00001").put("packageName", "ps.remote.play.playstation.controller.games")
        .put("productId", productId).put("purchaseTime", 1_700_000_000_000L).put("purchaseState", 0)
        .put("purchaseToken", "paid-token-of-the-test-purchase-$productId").put("acknowledged", true).put("autoRenewing", true)
        .toString()

    override fun owned(type: String): Bundle =
        if (type != "subs") super.owned(type) else result(OK).apply {
            putStringArrayList("INAPP_PURCHASE_ITEM_LIST", arrayListOf(productId))
            putStringArrayList("INAPP_PURCHASE_DATA_LIST", arrayListOf(purchaseJson))
            putStringArrayList("INAPP_DATA_SIGNATURE_LIST", arrayListOf("test-signature"))
        }
}
