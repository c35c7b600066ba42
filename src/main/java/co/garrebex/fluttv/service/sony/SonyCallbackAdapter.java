/*
 * Adapts three callback interfaces and a Continuation to a stored target and argument. The then
 * method handles one attempt to open the real-time Remote Config connection. It sets client.b, and
 * on HTTP 200 it sets client.c to 8 and passes the connection on. In every case it then closes the
 * connection, clears client.b, and either records a retry time or reports a ServerException.
 */
package co.garrebex.fluttv.service.sony;

import android.util.Log;

import audio.AudioAttributes;

import com.applovin.impl.gc_2;
import com.applovin.impl.ph_2;
import com.applovin.impl.r0_2;
import com.applovin.impl.s0_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.c_2;
import com.google.firebase.remoteconfig.internal.d_2;

import configerrors.ServerException;

import emitters.StreamSource;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;

import mediautil.ListenerRegistry;

import playerevents.PlayerListener;

import reactive.Listener;

public final class SonyCallbackAdapter implements Listener, gc_2.a_2, ListenerRegistry.Callback, Continuation {
    public final int tag;
    public final Object target;
    public final Object arg;

    public SonyCallbackAdapter(int tag, Object target, Object arg) {
        this.tag = tag;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void a(Object result) {
        r0_2.n((s0_2.a_2) target, (ph_2) arg, (s0_2) result);
    }

    @Override
    public void invoke(Object listener) {
        // Only tag 2 reaches the listener; calls with any other tag are ignored.
        if (tag == 2) {
            ((PlayerListener) listener).onAudioAttributesChanged((AudioAttributes) arg);
        }
    }

    @Override
    public Object then(Task task) {
        d_2 client = (d_2) target;
        Task connectionTask = (Task) arg;
        HttpURLConnection connection = null;
        Integer responseCode = null;
        try {
            // A failed connection task becomes an IOException, so it takes the same catch and
            // finally path as a failure while reading the response.
            if (!connectionTask.isSuccessful()) {
                throw new IOException(connectionTask.getException());
            }
            synchronized (client) {
                // The flag is set only while the connection is being read; finally clears it
                // whatever happens.
                client.b = true;
            }
            connection = (HttpURLConnection) connectionTask.getResult();
            responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                synchronized (client) {
                    client.c = 8;
                }
                client.o.d(0, c_2.f);
                client.j(connection).c();
            }
        } catch (IOException e) {
            // The exception is only logged here; the finally block decides between retry and
            // error, based on responseCode.
            Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e);
        } finally {
            d_2.b(connection);
            synchronized (client) {
                client.b = false;
            }
            // A missing response code counts as retryable.
            boolean retryable = responseCode == null || d_2.d(responseCode);
            // A retryable outcome passes the current time, taken from the client's clock client.n,
            // to client.k.
            if (retryable) {
                client.k(new Date(client.n.currentTimeMillis()));
            }
            // responseCode is non-null here, because a null code counts as retryable. A 403
            // replaces the generic message with text read from the connection's error stream; a
            // 200 or any retryable outcome calls client.h instead.
            if (!retryable && responseCode != 200) {
                String message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                        responseCode);
                if (responseCode == 403) {
                    message = d_2.f(connection.getErrorStream());
                }
                client.g(new ServerException(responseCode, message, 0));
            } else {
                client.h();
            }
        }
        // The returned Task always succeeds with null; failures are reported through the client
        // and not through this Task.
        return Tasks.forResult(null);
    }

    @Override
    public void attachListener(StreamSource.StreamEmitter emitter) {
        SonyManager.subscribeOpenChannel((SonyManager) target, (String) arg, emitter);
    }
}
