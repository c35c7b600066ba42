package support

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import hosts.billing.BillingService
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
