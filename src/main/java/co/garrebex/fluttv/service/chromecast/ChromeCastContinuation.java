/*
 * Each instance stores a target and an integer kind, and each callback method casts the target to
 * the type it expects and forwards the call to it. Only the result-listener a and apply read kind
 * to choose a branch; the other methods ignore it. then(Object) starts two task lookups on the
 * repository and joins them. then(Task) handles the outcome of queuing a crash report and deletes
 * the report file on success.
 */
package co.garrebex.fluttv.service.chromecast;

import android.database.Cursor;
import android.util.Log;

import co.garrebex.fluttv.service.samsung.SamsungRepository;

import com.applovin.impl.sdk.ad.b_2;
import com.applovin.impl.tl_2;
import com.connectsdk.service.webos.lgcast.common.connection.ConnectionManager;
import com.connectsdk.service.webos.lgcast.common.connection.LGCastCommandListener;
import com.facebook.login.s_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;

import mg.r;

import ne.f1_2;
import ne.n_2;

import org.json.JSONObject;

import pj.w0_2;

import sr.d_2;

import vi.e0_2;
import vi.m0_2;

public final class ChromeCastContinuation implements d_2, p.a_2, com.applovin.impl.sdk.c_2.b_2,
        LGCastCommandListener, s_2.c_2, r.a_2, Continuation, uj.i_2, SuccessContinuation {

    /**
     * Read only by apply and by the result-listener a. The constructor stores it without checks,
     * so an unexpected value falls to the default branch.
     */
    public final int kind;
    /**
     * Receives every forwarded call. Its runtime type must match the cast in whichever method is
     * invoked, or a ClassCastException is thrown.
     */
    public final Object target;

    public ChromeCastContinuation(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a(com.applovin.impl.sdk.c_2.a_2 event) {
        com.applovin.impl.sdk.d_2.d((com.applovin.impl.sdk.d_2) target, event);
    }

    @Override
    public final Object apply(Object value) {
        // Kind 2 forwards to b_2.D. Any other kind treats the value as a Cursor on a row whose
        // column 0 is read as an int and column 1 as a blob.
        switch (kind) {
            case 2:
                return b_2.D((b_2) target, (tl_2) value);
            default:
                w0_2 repo = (w0_2) target;
                Cursor cursor = (Cursor) value;
                return repo.k(cursor.getInt(0), cursor.getBlob(1));
        }
    }

    @Override
    public final void invoke(Object value) {
        n_2 state = (n_2) target;
        ((f1_2.c_2) value).z(state);
    }

    @Override
    public final void onReceive(JSONObject message) {
        ConnectionManager.q((ConnectionManager) target, message);
    }

    @Override
    public final Task then(Object value) {
        gk.e_2 repository = (gk.e_2) target;
        Void aVoid = (Void) value;
        Task<hk.d_2> firebaseTokenTask = repository.d.b();
        Task<hk.d_2> roomNameTask = repository.e.b();
        // whenAllComplete finishes once both tasks finish, even if one fails. The continuation
        // therefore receives both original tasks and must check each result itself, and it runs on
        // the executor held in repository.c.
        Task combinedTask = Tasks.whenAllComplete(firebaseTokenTask, roomNameTask);
        return combinedTask.continueWithTask(
          repository.c,
          new oe.c_2(repository, firebaseTokenTask, roomNameTask)
        );
    }

    @Override
    public final void a(zr.c_2.a_2 resultListener) {
        // Kind 0 lists channels through ChromeCastRepository. Every other kind closes the Samsung
        // media emitter, so the target's type must follow the kind.
        switch (kind) {
            case 0:
                ChromeCastRepository.runListChannel((ChromeCastRepository) target, resultListener);
                return;
            default:
                SamsungRepository.closeMediaEmitter((SamsungRepository) target, resultListener);
        }
    }

    @Override
    public final Object then(Task task) {
        m0_2 sender = (m0_2) target;
        // getClass() throws NullPointerException at once if target is null.
        sender.getClass();
        // The Boolean returned becomes this continuation's result: true when the report was queued
        // and false otherwise.
        boolean isSuccessful = task.isSuccessful();
        if (isSuccessful) {
            e0_2 reportSettable = (e0_2) task.getResult();
            a.b_2.c.o("Crashlytics report successfully enqueued to DataTransport: " + reportSettable.c());
            File fileToDelete = reportSettable.b();
            // A failed delete is only logged, and the result stays true.
            boolean deleted = fileToDelete.delete();
            if (deleted) {
                a.b_2.c.o("Deleted report file: " + fileToDelete.getPath());
            } else {
                a.b_2.c.G("Crashlytics could not delete report file: " + fileToDelete.getPath(), null);
            }
            Object handled = true;
            return handled;
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
            Object handled = false;
            return handled;
        }
    }
}
