/*
 * Wraps a nullable context and an integer selector so that one of three context-based jobs can be
 * handed off as a single Runnable. Nothing runs until run is called.
 */
package co.garrebex.fluttv.service.firetv

import android.content.Context

import androidx.lifecycle.u_2

import com.inmobi.media.Rb

import app.media.ServerAddress

import wq.CastAudioAction

/** Runs one of several deferred actions on [context], selected by [opcode]. */
class FireTVContextTask(
    val context: Context?,
    val opcode: Int
) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                FireTVRepository.initContextAsync(context)
            }
            1 -> {
                Rb.d(context)
            }
            else -> {
                // Any opcode other than 0 or 1, negatives included, ends up here. It stores the
                // value ServerAddress.a computes from context into ServerAddress.b.
                val liveData: u_2<CastAudioAction> = ServerAddress.b
                liveData.setValue(ServerAddress.a(context))
            }
        }
    }
}
