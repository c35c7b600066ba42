package controller.sony.playstation.remote.app

import android.content.Context
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.ads.AnalyticsAdListener
import app.ads.AppErrorCallback
import app.ads.AppState
import app.ads.InitAdKitDoneCallback
import app.ads.forceShowOpenAds
import app.ads.initApp
import app.base.BaseViewModel
import app.base.ConnectionStatus
import app.base.LoggingExceptionHandler
import app.prefs.PrefsStore
import app.remoteconfig.RemoteConfigReader
import co.garrebex.mladkit.MLAdKit
import co.garrebex.mladkit_core.model.AdConfig
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import premium.StorekitManager
import controller.sony.playstation.remote.ultil.server.KtorServer
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/** Whether the ads were preloaded already: the first ask answers no, every later one yes. */
class AdsState {
    private val preloaded = AtomicBoolean(false)
    fun isInitialized(): Boolean = preloaded.getAndSet(true)
}

/** What the intro's feedback prompt is filed under. */
data class AppConfig(val feedbackText: String = "intro")

/**
 * Runs the app's start-up (initApp, the ad kit, the first app-open ad) behind the splash and
 * tells AppView what to show next: the intro, home, or the error with Retry.
 */
class AppViewModel(
    val settings: PrefsStore,
    val storekitManager: StorekitManager,
) : BaseViewModel<AppState, AppEvent, AppEvent>() {
    val TAG: String = "AppViewModel"
    val logTag: String get() = TAG

    private val mutableState = MutableStateFlow(AppState(status = ConnectionStatus.Loading))
    override fun getMutableState(): MutableStateFlow<AppState> = mutableState
    val appState: StateFlow<AppState> get() = state
    val uiState: StateFlow<AppState> get() = state
    fun updateAppState(newState: AppState) = updateState(newState)

    val appConfig = AppConfig()
    val adsState = AdsState()

    /** Set once AppView has registered the network callback. */
    var isInitialized = false
    var contextRef: WeakReference<Context>? = null
    /** Once the local address is known, the media server the TVs fetch cast media from is started. */
    var observer: Observer<String>? = Observer { address ->
        if (address.isNotEmpty()) ioScope().launch { KtorServer.start() }
    }

    private var initContext: WeakReference<Context>? = null
    private var initNavController: NavController? = null

    fun ioScope(): CoroutineScope = BaseViewModel.ioScope()

    fun initialize(context: Context, navController: NavController) {
        initContext = WeakReference(context)
        initNavController = navController
        val handler = LoggingExceptionHandler(CoroutineExceptionHandler, this, AppErrorCallback(this))
        viewModelScope.launch(handler) {
            initApp(context, this@AppViewModel, navController)
        }
    }

    /** Starts the ad kit with the remote-config ad ids; once it is ready, shows the first app-open ad. */
    fun showAppOrConsent(context: Context, onRetry: () -> Unit) {
        val ids = RemoteConfigReader.getAdIds().admod
        val adConfig = AdConfig(
            bannerAdUnitId = ids?.bannerAds,
            interstitialAdUnitIds = ids?.interstitialAds.orEmpty(),
            appOpenAdUnitIds = ids?.bgOpenAds.orEmpty(),
            firstAppOpenAdUnitIds = ids?.firstOpenAds.orEmpty(),
            nativeAdUnitId = ids?.nativeAd,
            rewardedAdUnitIds = ids?.rewardAds.orEmpty(),
        )
        try {
            MLAdKit.init(context, adConfig, AnalyticsAdListener(), emptyList(), false,
                InitAdKitDoneCallback(this) {
                    viewModelScope.launch { forceShowOpenAds(this@AppViewModel) }
                })
        } catch (e: Exception) {
            onRetry()
        }
    }

    /** Runs the start-up again from the splash. */
    fun retryInit() {
        val context = initContext?.get() ?: return
        val navController = initNavController ?: return
        updateState(state.value.copy(status = ConnectionStatus.Loading))
        initialize(context, navController)
    }

    fun onEvent(event: AppEvent) {
        when (event) {
            AppEvent.Retry -> retryInit()
        }
    }
}
