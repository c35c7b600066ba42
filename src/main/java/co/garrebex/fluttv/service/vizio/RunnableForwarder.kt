/*
 * Wraps one deferred call as a Runnable. When run executes, kind selects which static helper to
 * invoke, and first and second are cast to that helper's argument types. A mismatched pair
 * therefore fails with a ClassCastException only when the task executes, not when it is built.
 * Each run takes exactly one branch.
 */
package co.garrebex.fluttv.service.vizio

import android.webkit.WebView
import com.applovin.impl.tr_2
import com.applovin.impl.z6_2
import com.inmobi.media.Kb
import com.inmobi.media.X0
import com.inmobi.media.k7_2
import com.inmobi.media.qb_2
import com.inmobi.media.w0_2
import com.ironsource.ak_2
import com.ironsource.nk_2
import com.ironsource.zj_2
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayInitListener
import nb.g
import zb.a_2

class RunnableForwarder(
    private val kind: Int,
    private val first: Any,
    private val second: Any?
) : Runnable {

    override fun run() {
        // No branch handles kind 4, so it falls to the final branch like any other unlisted value.
        when (kind) {
            0 -> `VizioRepository$setUpServices$1`.postVolumeState(
                first as Float,
                second as VizioRepository
            )
            1 -> `tr_2`.g(
                first as WebView,
                second as String
            )
            2 -> `z6_2`.a_2.c(
                first as `z6_2`.a_2,
                second as `z6_2`
            )
            3 -> {
                val client = first as `g`
                val queryPurchaseHistoryRunnable = second as Runnable
                // When this check returns true, the call is skipped entirely. Otherwise, any
                // Throwable it raises is handed to a_2.a instead of reaching the executing thread.
                if (!`a_2`.b(`g`::class.java)) {
                    try {
                        // Passes a new ArrayList copied from client.r, so later additions to or
                        // removals from that list do not change what the call receives.
                        client.d(ArrayList(client.r), queryPurchaseHistoryRunnable)
                    } catch (e: Throwable) {
                        `a_2`.a(`g`::class.java, e)
                    }
                }
            }
            5 -> `Kb`.a(
                first as `Kb`,
                second as ByteArray
            )
            6 -> `X0`.b(
                first as com.inmobi.media.k_2,
                second as String
            )
            7 -> `k7_2`.a(
                first,
                second as `k7_2`
            )
            8 -> `w0_2`.a(
                first as `w0_2`,
                second as `qb_2`
            )
            9 -> `nk_2`.e(
                first as LevelPlayInitListener,
                second as `ak_2`
            )
            else -> `zj_2`.j(
                first as `zj_2`,
                second as LevelPlayAdInfo
            )
        }
    }
}
