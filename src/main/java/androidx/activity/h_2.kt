/*
 * Pairs a target with an integer selector so that one Runnable class can carry out many small jobs
 * when posted. run() casts the target to the type the chosen branch expects, so a mismatched pair
 * throws ClassCastException, and any selector above 16 takes the last branch. Most branches
 * forward to one call. The inline ones run a pending runnable once, reset a field, scan views
 * under an activity's root, finish a task once, start objects with a delayed follow-up, and mark a
 * stream open.
 */
package androidx.activity

import android.app.Activity
import com.inmobi.media.C9
import com.inmobi.media.i5_2
import com.inmobi.media.k5_2
import com.ironsource.ck_2
import com.ironsource.ct_2
import com.ironsource.oc_2
import com.ironsource.ph_2
import com.ironsource.q5_2
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.vungle.ads.m0_2
import pb.e_2
import tj.a0_2

class h_2(private val target: Any?, private val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                // c is cleared after it runs, so a second run of this task does nothing. If
                // r.run() throws, c stays set.
                val invoker = target as ComponentActivity.f_2
                val r = invoker.c
                if (r != null) {
                    r.run()
                    invoker.c = null
                }
            }
            1 -> (target as y4.b_2.c_2).n = -1
            2 -> com.applovin.impl.sdk.j.j(target as com.applovin.impl.sdk.j)
            3 -> {
                val owner = target as tb.f_2
                // The branch is skipped when zb.a_2.b reports true for tb.f_2. Exceptions inside
                // are swallowed, while other Throwables, such as Errors, reach zb.a_2.a.
                if (!zb.a_2.b(tb.f_2::class.java)) {
                    try {
                        try {
                            val activityRef = owner.b
                            val rootView = e_2.b(activityRef.get() as Activity?)
                            val activity = activityRef.get() as Activity?
                            if (rootView != null && activity != null) {
                                for (view in tb.c_2.a(rootView)) {
                                    if (lb.d_2.b(view)) continue
                                    val text = tb.c_2.d(view)
                                    // Views for which lb.d_2.b is true are skipped before their
                                    // text is read. After that, only text from tb.c_2.d of 1 to
                                    // 300 characters is passed on, so an empty label or a
                                    // 301-character one is skipped.
                                    if (text.length > 0 && text.length <= 300) {
                                        tb.h_2.a_2.b(view, rootView, activity.localClassName)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // ignored
                        }
                    } catch (e: Throwable) {
                        zb.a_2.a(tb.f_2::class.java, e)
                    }
                }
            }
            4 -> {
                val task = target as re.b_2.d_2
                // The d flag makes the task one-shot: the callback gets b, the task leaves the
                // outer object's n, and d is set so any later run returns at once.
                if (!task.d) {
                    val callback = task.c
                    callback?.f(task.b)
                    task.`this$0`.n.remove(task)
                    task.d = true
                }
            }
            5 -> {
                val owner = target as kg.q_2
                owner.l.start()
                // u is posted on a to run 2000 ms after l is started.
                owner.a.postDelayed(owner.u, 2000L)
            }
            6 -> (target as pj.o_2).b.start()
            7 -> {
                val stream = (target as tj.a_2.c_2).`this$0`
                // The identity hash is logged in hex. The idle task is created only while a is
                // null, so a repeated run keeps the value already in a.
                dc.b_2.e(1, stream.javaClass.simpleName, "(%x) Stream is open", System.identityHashCode(stream))
                stream.i = a0_2.Open
                stream.m.d()
                if (stream.a == null) {
                    val idleTask = com.applovin.impl.adview.s_2(stream, 5)
                    stream.a = stream.f.a(stream.h, tj.a_2.q, idleTask)
                }
            }
            8 -> C9.b(target as C9)
            9 -> i5_2.c(target as i5_2)
            10 -> k5_2.z(target as k5_2)
            11 -> ck_2.o(target as ck_2)
            12 -> ct_2.b(target as ct_2)
            13 -> oc_2.M(target as oc_2)
            14 -> ph_2.i(target as ph_2)
            15 -> q5_2.H(target as q5_2)
            16 -> ShowOperationState.c(target as ShowOperationState)
            else -> m0_2.b.e(target as m0_2)
        }
    }
}
