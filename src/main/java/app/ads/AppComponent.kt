/*
 * Hand-built dependency graph in which each field is a cached Provider, wrapped by DoubleCheck,
 * around a ServiceProvider that has an integer id. Calling get() on a field switches on that id
 * and builds the object, pulling its dependencies from other fields of the same component, so each
 * object is made once per component. Store state (0) needs StorekitManager (1), which needs prefs
 * (2) and the store kit (3). The view model (4) sits on the chain 5 → 6 → 7 → 8, which ends at the
 * ConnectSDK instance.
 */
package app.ads

import app.connect.ConnectSdkController
import app.connect.ConnectSdkViewModel
import app.prefs.PrefsStore
import app.prefs.SharedPrefsStore
import co.garrebex.fluttv.ConnectSDK
import co.garrebex.fluttv.ConnectSDKProvider
import co.garrebex.mlstorekit.MLStoreKit
import co.garrebex.mlstorekit.playstore.MLStoreKitImpl
import co.garrebex.psstore.v2.repository.StoreRepository
import connect.ConnectSDKService
import connect.ConnectSdkWrapper
import controller.sony.playstation.remote.app.App
import dagger.internal.DoubleCheck
import di.AppModule
import jalsaTec.FireTvController
import javax.inject.Provider
import kotlinx.coroutines.flow.StateFlow
import premium.ConnectionState
import premium.StorekitManager
import provision.ContextGuard

class AppComponent(@JvmField val module: AppModule) : AppComponentBase() {
    /**
     * Handed to RetainedComponentBuilder so that child scopes reach these same cached providers.
     */
    val self: AppComponent = this

    /**
     * Providers are created when the component is built but make nothing until get(), so a
     * provider may depend on a field declared below it.
     */
    @JvmField var localStorageProvider: Provider<PrefsStore> = DoubleCheck.provider(ServiceProvider<PrefsStore>(this, 2))
    var mlStoreKit: Provider<MLStoreKit> = DoubleCheck.provider(ServiceProvider<MLStoreKit>(this, 3))
    @JvmField var storekitManagerProvider: Provider<StorekitManager> = DoubleCheck.provider(ServiceProvider<StorekitManager>(this, 1))
    var storeState: Provider<StateFlow<ConnectionState>> =
        DoubleCheck.provider(ServiceProvider<StateFlow<ConnectionState>>(this, 0))
    @JvmField var storeRepositoryProvider: Provider<StoreRepository> = DoubleCheck.provider(ServiceProvider<StoreRepository>(this, 9))
    var connectSdk: Provider<ConnectSDK> = DoubleCheck.provider(ServiceProvider<ConnectSDK>(this, 8))
    var connectApi: Provider<ConnectSdkController> = DoubleCheck.provider(ServiceProvider<ConnectSdkController>(this, 7))
    var repository: Provider<ConnectSdkWrapper> = DoubleCheck.provider(ServiceProvider<ConnectSdkWrapper>(this, 6))
    /**
     * Id 5 returns the cached wrapper from repository, so apiClient and repository hand out one
     * shared instance.
     */
    var apiClient: Provider<FireTvController> = DoubleCheck.provider(ServiceProvider<FireTvController>(this, 5))
    @JvmField var storeApiProvider: Provider<ConnectSdkViewModel> = DoubleCheck.provider(ServiceProvider<ConnectSdkViewModel>(this, 4))

    /**
     * The first call builds the chain 0 → 1 → 2 and 3, then reuses the cached StateFlow.
     */
    override fun inject(app: App) {
        app.storeState = storeState.get()
    }

    override fun retainedComponentBuilder(): RetainedComponentBuilder {
        return RetainedComponentBuilder(self)
    }

    // Builds the dependency identified by providerId.
    class ServiceProvider<T>(
        val component: AppComponent,
        val providerId: Int
    ) : Provider<T> {
        /**
         * The id, not T, decides the runtime type, so an id paired with the wrong T shows up only
         * where the caller uses the value. An unknown id throws AssertionError.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            return when (providerId) {
                2 -> {
                    val context = component.module.context
                    ContextGuard.checkNotNull(context)
                    SharedPrefsStore(context)
                }
                1 -> {
                    val context = component.module.context
                    ContextGuard.checkNotNull(context)
                    // Prefs and store kit come from their cached providers, so StorekitManager
                    // shares them with any other user.
                    val prefs = component.localStorageProvider.get()
                    val sdk = component.mlStoreKit.get()
                    StorekitManager(context, prefs, sdk)
                }
                0 -> {
                    val manager = component.storekitManagerProvider.get()
                    val stateFlow = manager.stateFlow
                    ContextGuard.checkNotNull(stateFlow)
                    stateFlow
                }
                9 -> {
                    ContextGuard.checkNotNull(component.module.context)
                    component.localStorageProvider.get()
                    StoreRepository()
                }
                8 -> {
                    val context = component.module.context
                    ContextGuard.checkNotNull(context)
                    val sdk = ConnectSDKProvider.provideConnectSDK(context, "YOUR_CAST_APP_ID")
                    ContextGuard.checkNotNull(sdk)
                    sdk
                }
                7 -> {
                    val sdk = component.connectSdk.get()
                    val context = component.module.context
                    ContextGuard.checkNotNull(context)
                    ConnectSDKService(context, sdk)
                }
                // This is not a new object; it is whatever repository (id 6) cached, cast to
                // FireTvController.
                5 -> {
                    component.repository.get()
                }
                6 -> {
                    ConnectSdkWrapper(component.connectApi.get())
                }
                3 -> {
                    val context = component.module.context
                    ContextGuard.checkNotNull(context)
                    MLStoreKitImpl(context)
                }
                // Building the view model pulls in the whole connect chain: apiClient → wrapper →
                // ConnectSDKService → ConnectSDK.
                4 -> {
                    ConnectSdkViewModel(component.apiClient.get())
                }
                else -> throw AssertionError(providerId)
            } as T
        }
    }
}
