/*
 * One object serves several callback interfaces, and each entry point casts owner and payload to
 * the types that interface needs, so an instance works only for the callbacks that match what it
 * was built with. A mismatch fails with ClassCastException at call time. Stream and completion
 * subscriptions, paid ad events and event flushes each forward to the owner's handler. onLoaded is
 * the one with its own logic: it starts tracking once, behind several CrashGuard checks.
 */
package co.garrebex.fluttv.service.lg

import analytics.AnalyticsCollector
import analytics.AnalyticsListener
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.roku.RokuRepository
import co.garrebex.mladkit.loader.RewardedAdLoader
import com.applovin.exoplayer2.ui.l_2
import com.facebook.internal.o_2
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import completion.CompletionCreate
import crashguard.CrashGuard
import media.EventFlags
import media.ListenerSet
import player.Player
import sdkcore.SdkRuntime
import sdkcore.SettingsManager
import source.CompletionSource
import source.StreamSource
import stream.StreamCreate
import tracking.SettingsLoader
import tracking.TrackingStarter

/** Shared callback whose behaviour depends on the objects it was created with. */
class LgCallbackWrapper(
    val tag: Int,
    val owner: Any?,
    val payload: Any?,
) : StreamSource, CompletionSource, OnPaidEventListener, SettingsLoader.Callback, ListenerSet.Action,
    ListenerSet.FlushAction {

    /**
     * Needs an LGRepository owner and a Device payload.
     */
    override fun subscribe(emitter: CompletionCreate.Emitter) {
        LGRepository.subscribeWith(owner as LGRepository, payload as Device, emitter)
    }

    /**
     * Needs a RokuRepository owner and a String payload, unlike the completion overload above.
     */
    override fun subscribe(emitter: StreamCreate.Emitter) {
        RokuRepository.subscribeWith(owner as RokuRepository, payload as String, emitter)
    }

    /**
     * The String payload is passed along with the revenue value to the loader held as owner.
     */
    override fun onPaidEvent(value: AdValue) {
        RewardedAdLoader.handlePaidEvent(owner as RewardedAdLoader, payload as String, value)
    }

    override fun invoke(o: Any?) {
        when (tag) {
            4 -> {
                o as AnalyticsListener
            }

            else -> {
                o as AnalyticsListener
            }
        }
    }

    /**
     * The events object pairs the flushed flags with the collector's event times as they are at
     * flush time.
     */
    override fun onEventsFlushed(listener: Any?, flags: EventFlags) {
        val collector = owner as AnalyticsCollector
        val player = payload as Player
        (listener as AnalyticsListener).onEvents(player, AnalyticsListener.Events(flags, collector.eventTimes))
    }

    override fun onLoaded() {
        // A null owner is allowed; trackingEnabled then stays false, so tracking never starts.
        val settings = owner as o_2?
        val appId = payload as String
        // Each stage is skipped while CrashGuard marks its class as crashing, and anything thrown
        // is handed to CrashGuard instead of propagating.
        if (!CrashGuard.isCrashing(TrackingStarter::class.java)) {
            try {
                var autoLogEnabled = false
                val trackingEnabled = settings != null && settings.h
                if (!CrashGuard.isCrashing(SettingsManager::class.java)) {
                    try {
                        SettingsManager.instance.initialize()
                        // If initialize throws, autoLogEnabled stays false, which also blocks
                        // tracking.
                        autoLogEnabled = SettingsManager.autoLogSetting.isEnabled()
                    } catch (e: Throwable) {
                        CrashGuard.handle(SettingsManager::class.java, e)
                    }
                }
                // Tracking starts only when both the settings flag and the auto-log setting are
                // true.
                if (trackingEnabled && autoLogEnabled) {
                    val starter = TrackingStarter.instance
                    if (!CrashGuard.isCrashing(starter)) {
                        try {
                            // Start tracking only once.
                            if (!TrackingStarter.started) {
                                TrackingStarter.started = true
                                // The start work runs on the SDK executor, so onLoaded returns
                                // without waiting for it.
                                SdkRuntime.executor().execute(l_2(appId, 2))
                            }
                        } catch (e: Throwable) {
                            CrashGuard.handle(starter, e)
                        }
                    }
                }
            } catch (e: Throwable) {
                CrashGuard.handle(TrackingStarter::class.java, e)
            }
        }
    }

}
