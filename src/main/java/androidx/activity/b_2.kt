/*
 * Wraps a target object and an integer selector in a Runnable, so one class can be posted to
 * handlers or executors for many unrelated jobs. run() casts the target to the type that the
 * selected branch expects. A mismatched pair therefore throws ClassCastException when the task
 * runs, not when it is built. Most branches hand the cast target to a single call. The inline
 * branches do the following: gate some locale work on a component's enabled state, recreate an
 * activity with a separate path for older API levels, make a guarded call, sync a popup flag, and
 * create SQLite tables.
 */
package androidx.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.g
import androidx.appcompat.app.v_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.connectsdk.service.webos.lgcast.common.connection.ConnectionManager
import com.connectsdk.service.webos.lgcast.screenmirroring.service.MirroringService
import com.inmobi.media.Kb
import com.ironsource.ck_2
import com.ironsource.dq_2
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import com.ironsource.oq_2
import com.ironsource.zj_2
import com.unity3d.services.ads.operation.load.LoadOperationState
import j3.e_2
import pj.e1_2

class b_2(private val target: Any?, private val taskId: Int) : Runnable {
    override fun run() {
        // Any taskId without its own branch, such as 18 or -1, reaches the else branch and is cast
        // to that branch's type.
        when (taskId) {
            0 -> (target as ComponentActivity).invalidateMenu()
            1 -> {
                target as Context
                // Below API 33 the whole block is skipped and only g.h_3 is set.
                if (Build.VERSION.SDK_INT >= 33) {
                    val componentName = ComponentName(
                        target,
                        "androidx.appcompat.app.AppLocalesMetadataHolderService"
                    )
                    // The block runs only while the holder service's enabled setting is not 1. It
                    // ends by setting the state to enabled, so later runs on the same install skip
                    // it.
                    if (target.packageManager.getComponentEnabledSetting(componentName) != 1) {
                        // When r3.a_2.c() is true, the value comes from g.i: the first element
                        // whose get() and then f() are non-null supplies the "locale" system
                        // service, which is read through g.b_2.a. Otherwise g.d is used. Both
                        // paths fall back to r3.j.b, either when no source yields a value or when
                        // the service lookup returns null.
                        val appLocalesCompat = if (r3.a_2.c()) {
                            val localeManager = g.i
                                .asSequence()
                                .mapNotNull { it.get()?.f() }
                                .firstOrNull()
                                ?.getSystemService("locale")
                            if (localeManager != null) {
                                r3.j(r3.l_2(g.b_2.a(localeManager)))
                            } else {
                                r3.j.b
                            }
                        } else {
                            g.d ?: r3.j.b
                        }

                        // The locales from v_2.b(target) are written to target's locale service
                        // through g.b_2.b only when b() is true. A null service skips the write,
                        // but the component below is still enabled.
                        if (appLocalesCompat.b()) {
                            val storedLocales = v_2.b(target)
                            val localeManager = target.getSystemService("locale")
                            if (localeManager != null) {
                                g.b_2.b(
                                    localeManager,
                                    g.a_2.a(
                                        storedLocales
                                    )
                                )
                            }
                        }

                        // DONT_KILL_APP keeps the process alive through the component state
                        // change.
                        target.packageManager
                            .setComponentEnabledSetting(
                                componentName,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP
                            )
                    }
                }

                // This flag is set on every API level, whether or not the gated block ran.
                g.h_3 = true
            }

            2 -> {
                val activity = target as Activity
                // needsRecreate stays true on every path that did not start a recreate itself, so
                // the plain recreate below acts as the fallback. A finishing activity is left
                // alone.
                var needsRecreate = true
                if (!activity.isFinishing) {
                    val sdkInt = Build.VERSION.SDK_INT
                    if (sdkInt >= 28) {
                        activity.recreate()
                        needsRecreate = false
                    } else {
                        // On API 26 and 27 the special path requires j3.g.f. For example, SDK 27
                        // with f null skips straight to the fallback. SDK 25 needs only j3.g.e or
                        // j3.g.d to be non-null.
                        val forceSdk26 = sdkInt == 26 || sdkInt == 27
                        if (!forceSdk26 || j3.g.f != null) {
                            if (j3.g.e != null || j3.g.d != null) {
                                // The block yields true only after it has started a recreate. A
                                // missing token or activityThread entry returns false, and any
                                // exception is caught by runCatching and also maps to false. Both
                                // cases lead to the fallback recreate.
                                needsRecreate = !runCatching {
                                    val token = j3.g.c[activity] ?: return@runCatching false
                                    val activityThread = j3.g.b[activity] ?: return@runCatching false
                                    val application = activity.application
                                    val callbacks = j3.g.a_2(activity)
                                    // The callbacks are registered and d_2 is queued on j3.g.g_3
                                    // before the recreate starts. The finally block queues e_2
                                    // with the same application and callbacks, whether or not the
                                    // recreate call throws.
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    val handler = j3.g.g_3
                                    handler.post(j3.d_2(callbacks, token))
                                    try {
                                        if (forceSdk26) {
                                            // On API 26 and 27 the recreate goes through j3.g.f,
                                            // called on the activityThread object with the token
                                            // and fixed remaining arguments, instead of through
                                            // Activity.recreate.
                                            j3.g.f!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        handler.post(e_2(application, callbacks))
                                    }
                                    true
                                }.getOrDefault(false)
                            }
                        }
                    }
                    if (needsRecreate) {
                        activity.recreate()
                    }
                }
            }

            // Branches 3 to 8 and 12 onward each pass the cast target to a single call with no
            // logic of their own.
            3 -> (target as com.applovin.exoplayer2.ui.d_2).a()
            4 -> com.applovin.impl.adview.a_2.l(target as com.applovin.impl.adview.a_2)
            5 -> com.applovin.impl.sdk.j.p(target as com.applovin.impl.sdk.j)
            6 -> AppLovinNativeAdImpl.b(target as AppLovinNativeAdImpl)
            7 -> ConnectionManager.e(target as ConnectionManager)
            8 -> (target as MirroringService).stopSelf()
            9 -> {
                val receiver = target as kb.c_2
                // b() is called only while zb.a_2.b reports false for kb.c_2. Any Throwable from
                // b() goes to zb.a_2.a instead of leaving run().
                if (!zb.a_2.b(kb.c_2::class.java)) {
                    try {
                        receiver.b()
                    } catch (e: Throwable) {
                        zb.a_2.a(kb.c_2::class.java, e)
                    }
                }
            }
            10 -> {
                val delegate = target as uh.l_2
                // t runs while m still holds the value from the previous run. m is updated only
                // after t returns.
                val popupShowing = delegate.h.isPopupShowing()
                delegate.t(popupShowing)
                delegate.m = popupShowing
            }
            11 -> {
                val sqLitePersistence = target as e1_2
                // None of the CREATE TABLE statements uses IF NOT EXISTS, so running this branch
                // on a database that already has these tables makes execSQL throw. The composite
                // keys keep (uid, batch_id) and (uid, path, batch_id) unique.
                sqLitePersistence.a.execSQL(
                    "CREATE TABLE mutation_queues (uid TEXT PRIMARY KEY, last_acknowledged_batch_id INTEGER, last_stream_token BLOB)"
                )
                sqLitePersistence.a.execSQL(
                    "CREATE TABLE mutations (uid TEXT, batch_id INTEGER, mutations BLOB, PRIMARY KEY (uid, batch_id))"
                )
                sqLitePersistence.a.execSQL(
                    "CREATE TABLE document_mutations (uid TEXT, path TEXT, batch_id INTEGER, PRIMARY KEY (uid, path, batch_id))"
                )
            }

            12 -> Kb.b(target as Kb)
            13 -> ck_2.q(target as ck_2)
            14 -> TestSuiteActivity.d(target as TestSuiteActivity)
            15 -> oq_2.b.c(target as dq_2)
            16 -> zj_2.q(target as zj_2)
            17 -> LoadOperationState.a(target as LoadOperationState)
            else -> com.vungle.ads.internal.i_2.b(target as com.vungle.ads.internal.i_2)
        }
    }
}
