/*
 * A single Runnable type carries many deferred tasks, choosing one by tag and casting owner and
 * payload to the types that task needs. A mismatched tag and payload fails with ClassCastException
 * when run, not when built. Tags 0 to 10 each name a task, and every other tag delivers a
 * Serializable result to a ResultHandler. Tag 1 releases an audio track and tracks pending
 * releases in shared AudioOutput state, and tag 9 turns a short touch into a touchpad press.
 */
package co.garrebex.fluttv.service.lg

import android.media.AudioTrack
import audio.AudioOutput
import com.inmobi.media.J1
import com.inmobi.media.Kb
import com.inmobi.media.j7_2
import com.inmobi.media.o0_2
import com.inmobi.media.w0_2
import com.inmobi.media.y5_2
import com.ironsource.lk_2
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import com.ironsource.ws_2
import com.ironsource.zj_2
import com.garrebex.pscontroller.chiaki.ControllerState
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import java.io.Serializable
import media.PlatformUtil
import media.Signal
import results.ResultHandler
import touch.TouchpadHandler
import video.VideoEventListener

/** Shared runnable whose task depends on [tag]. */
class LgTaskRunner(
    val tag: Int,
    val owner: Any?,
    val payload: Any?,
) : Runnable {

    override fun run() {
        when (tag) {
            // The volume arrives as the owner, boxed as a Float.
            0 -> `LGRepository$setUpServices$1`.onVolumeChanged(owner as Float, payload as LGRepository)

            1 -> {
                val audioTrack = owner as AudioTrack
                val releasedSignal = payload as Signal
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // Inside finally, the signal opens and the pending count drops even if flush
                    // or release throws, so waiters are not left blocked.
                    releasedSignal.open()
                    // The count changes under releaseLock so concurrent releases agree on which
                    // one reaches zero. With two pending, the first takes it to 1 and the second
                    // to 0 and shuts the executor down.
                    synchronized(AudioOutput.releaseLock) {
                        // Shut the release executor down once no release is pending.
                        if (--AudioOutput.pendingReleaseCount == 0) {
                            AudioOutput.releaseExecutor.shutdown()
                            AudioOutput.releaseExecutor = null
                        }
                    }
                }
            }

            2 -> {
                val dispatcher = owner as VideoEventListener.EventDispatcher
                val error = payload as Exception
                val sdkVersion = PlatformUtil.sdkVersion
                // The error reaches the listener on whatever thread runs this task.
                dispatcher.listener.onError(error)
            }

            3 -> Kb.b(owner as Kb, payload as Map<*, *>)

            4 -> o0_2.a(owner as j7_2, payload as w0_2)

            5 -> y5_2.a(owner as y5_2, payload as J1)

            6 -> lk_2.m(owner as lk_2, payload as LevelPlayAdInfo)

            7 -> ws_2.b(owner as TestSuiteActivity, payload as LevelPlayBannerAdView)

            8 -> zj_2.e(owner as zj_2, payload as LevelPlayAdSize)

            9 -> {
                val touch = owner as TouchpadHandler.Touch
                val handler = payload as TouchpadHandler
                // Only a short touch with no active press counts. Travel 10 sets the press, while
                // travel 40 or an existing press does nothing.
                if (touch.travel < 32.0f && !handler.touchpadPressed) {
                    handler.pressListener.onPressChanged(true)
                    val state = handler.controllerState
                    // OR keeps any other held buttons set.
                    state.buttons = state.buttons or ControllerState.BUTTON_TOUCHPAD
                    handler.touchpadPressed = true
                    // The state is sent after the bit and the flag are updated, so it includes the
                    // press.
                    handler.sendState()
                }
            }

            10 -> CommonInitAwaitingGetHeaderBiddingToken.b(owner as CommonInitAwaitingGetHeaderBiddingToken, payload as String)

            else -> ResultHandler.deliver(owner as ResultHandler, payload as Serializable)
        }
    }

}
