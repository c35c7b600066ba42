/*
 * Runs one of several unrelated actions chosen by classId, passing the three stored objects, cast
 * to the types that branch expects, as its arguments. Nothing is checked in the constructor, so a
 * mismatched object only makes its cast throw ClassCastException once run executes.
 */
package co.garrebex.fluttv.service.firetvNewAPI;

import android.content.Context;

import calls.CallAdapter;
import calls.CallResponse;
import calls.ResponseCallback;

import com.applovin.impl.sdk.ad.b_2;
import com.applovin.impl.sdk.l_2;
import com.applovin.impl.sdk.z_2;
import com.ironsource.dq_2;
import com.ironsource.hq_2;
import com.ironsource.iq_2;
import com.ironsource.nk_2;
import com.ironsource.pq_2;
import com.ironsource.ta_2;
import com.unity3d.mediation.LevelPlayInitListener;
import com.vungle.ads.internal.load.d_2;

import java.io.IOException;

import payload.Payload;

import tasks.TaskExecutor;
import tasks.TaskRunner;

public final class SwitchRunnable implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 5 takes the default branch.
     */
    public final int classId;
    public final Object first;
    public final Object second;
    public final Object third;

    public SwitchRunnable(Object first, Object second, Object third, int classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.classId) {
            case 0:
                MLMicrophoneRecord.runRecordLoop((MLMicrophoneRecord) this.first, (byte[]) this.second, (MLBufferRecordHandler) this.third);
                return;
            case 1:
                l_2.a((l_2) this.first, (b_2) this.second, (Context) this.third);
                return;
            case 2:
                TaskExecutor taskExecutor = (TaskExecutor) this.first;
                Runnable runnable = (Runnable) this.second;
                TaskRunner.Listener listener = (TaskRunner.Listener) this.third;
                // getClass only dereferences taskExecutor, so a null executor throws
                // NullPointerException here before anything is queued.
                taskExecutor.getClass();
                taskExecutor.executor.execute(new z_2(5, runnable, listener));
                return;
            case 3:
                nk_2.b.c((LevelPlayInitListener) this.first, (ta_2) this.second, (dq_2) this.third);
                return;
            case 4:
                pq_2.g((Context) this.first, (iq_2) this.second, (hq_2) this.third);
                return;
            case 5:
                d_2.a.a((d_2) this.first, (Payload) this.second, (com.vungle.ads.internal.network.d_2) this.third);
                return;
            default:
                // The default branch delivers an asynchronous call result: an IOException with
                // message Canceled if the underlying call was cancelled, otherwise the response
                // itself.
                CallAdapter.RealCall.AsyncCallTask asyncCallTask = (CallAdapter.RealCall.AsyncCallTask) this.first;
                ResponseCallback responseCallback = (ResponseCallback) this.second;
                CallResponse response = (CallResponse) this.third;
                CallAdapter.RealCall realCall = asyncCallTask.realCall;
                // Cancellation is checked at delivery time, so a call cancelled after its response
                // arrived still reaches onFailure and never onResponse.
                if (realCall.delegate.isCanceled()) {
                    responseCallback.onFailure(realCall, new IOException("Canceled"));
                    return;
                } else {
                    responseCallback.onResponse(realCall, response);
                    return;
                }
        }
    }
}
