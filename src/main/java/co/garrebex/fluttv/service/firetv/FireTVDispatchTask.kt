/*
 * Packs an integer opcode and two untyped arguments into one Runnable, and at run time routes them
 * to one of thirteen callbacks. The caller picks the opcode and must pass first and second in the
 * exact types that branch casts them to. The task holds no state beyond its three constructor
 * values. Most branches only forward both values to a static or instance method. Branch 5 instead
 * hashes a string and compares the digest with one stored on the request object before it sends
 * anything.
 */
package co.garrebex.fluttv.service.firetv

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.WindowInsets
import android.widget.ImageView

import co.garrebex.fluttv.service.firetv.console.ConsoleBuffer

import com.applovin.impl.br_2
import com.applovin.impl.m5_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.wq_2
import com.connectsdk.service.webos.lgcast.common.connection.ConnectionManager
import com.facebook.internal.g0_2
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.k3_2
import com.inmobi.media.v1_2
import com.ironsource.hk_2
import com.ironsource.p6
import com.ironsource.`p6$a`
import com.ironsource.zj_2
import com.unity3d.mediation.LevelPlayAdInfo
import com.vungle.ads.internal.i_2
import com.vungle.ads.j1_2

import hb.r

import io.grpc.ManagedChannel

import java.lang.ref.WeakReference

import org.json.JSONObject

/** Runs one of several deferred callbacks, selected by [opcode], with [first] and [second] as its arguments. */
class FireTVDispatchTask(
    val opcode: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    override fun run() {
        // Each branch casts first and second to its own expected types. A mismatch throws
        // ClassCastException out of run, except in branch 5, which catches every Throwable.
        when (opcode) {
            0 -> {
                // second is cast to a non-null FireTVRepository, so a null second throws here
                // instead of being passed on.
                FireTVRepository.receivedDataAsync(first as ConsoleBuffer?, second as FireTVRepository)
            }
            1 -> {
                br_2.a(first as br_2?, second as WeakReference<Activity>?)
            }
            2 -> {
                // The argument order is reversed in this branch: second is the Uri and first is
                // the ImageView.
                ImageViewUtils.f(second as Uri?, first as ImageView?)
            }
            3 -> {
                wq_2.a_2.f(first as wq_2.a_2?, second as m5_2?)
            }
            4 -> {
                ConnectionManager.l(first as ConnectionManager?, second as JSONObject?)
            }
            5 -> {
                // The body runs only when zb.a_2.b returns false for kb.f_2. Any Throwable,
                // including a failed cast of first or second, goes to zb.a_2.a instead of leaving
                // run.
                if (!zb.a_2.b(kb.f_2::class.java)) {
                    try {
                        val string = first as String
                        val requestModel = second as kb.f_2
                        val bytes = string.toByteArray(wv.a_2.b)
                        val hash = g0_2.u("MD5", bytes)
                        val token = hb.a_2.b_2.b()
                        // Skips the request when the MD5 digest of the string matches the stored one
                        if (hash == null || hash != requestModel.d) {
                            // A null digest never equals the stored one, so the request is still
                            // sent. The new hash is passed along with the request.
                            requestModel.b(kb.f_2.a_2.a(string, token, r.b()), hash)
                        }
                    } catch (th: Throwable) {
                        zb.a_2.a(kb.f_2::class.java, th)
                    }
                }
            }
            6 -> {
                (first as tj.r).a(second as ManagedChannel?)
            }
            7 -> {
                k3_2.b(first as WindowInsets?, second as Context?)
            }
            8 -> {
                v1_2.y(first as v1_2?, second as AdMetaInfo?)
            }
            9 -> {
                hk_2.k(first as hk_2?, second as LevelPlayAdInfo?)
            }
            10 -> {
                `p6$a`.b(first as View?, second as p6?)
            }
            11 -> {
                zj_2.p(first as zj_2?, second as LevelPlayAdInfo?)
            }
            else -> {
                // Every opcode outside 0 to 11, negatives included, falls through to this branch.
                i_2.c(first as i_2?, second as j1_2?)
            }
        }
    }
}
