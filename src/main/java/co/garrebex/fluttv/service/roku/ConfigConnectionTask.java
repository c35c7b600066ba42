/*
 * Bundles three untyped references so one object can serve as any of four callbacks, each method
 * casting the fields to the types it needs without checking. As a stream source it hands a
 * repository, device type and map to RokuRepository.runDiscover. In execute it passes a key and
 * payload to target.d.J, then calls target.a.b with the key and 1. As a Continuation it turns two
 * finished Firebase Installations tasks into an opened HttpURLConnection wrapped in a Task.
 */
package co.garrebex.fluttv.service.roku;

import ce.o_2;
import ce.t_2;

import co.garrebex.fluttv.service.DeviceType;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import mg.r;

import yj.k_2;

public final class ConfigConnectionTask implements sr.d_2, ke.b_2.a_2, r.a_2, Continuation {
    /**
     * What owner, primary and secondary hold depends on which interface method runs, so a value
     * built for one use throws ClassCastException in another.
     */
    public final Object owner;
    public final Object primary;
    public final Object secondary;

    public ConfigConnectionTask(Object obj, Object obj2, Object obj3) {
        this.owner = obj;
        this.primary = obj2;
        this.secondary = obj3;
    }

    @Override // sr.d_2
    public void a(zr.c_2.a_2 emitter) throws ClassNotFoundException {
        RokuRepository.runDiscover((RokuRepository) this.owner, (DeviceType) this.primary, (Map) this.secondary, emitter);
    }

    @Override // ke.b_2.a_2
    public Object execute() {
        he.b_2 target = (he.b_2) this.owner;
        t_2 key = (t_2) this.primary;
        o_2 payload = (o_2) this.secondary;
        target.d.J(key, payload);
        target.a.b(key, 1);
        // The interface needs an Object result, but this step produces no value, so it returns
        // null.
        return null;
    }

    @Override // mg.r.a_2
    public void invoke(Object obj) {
        oe.b_2 listener = (oe.b_2) obj;
        // The cast and getClass call are the only work, so a null argument or one of another type
        // throws and nothing else happens.
        listener.getClass();
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        com.google.firebase.remoteconfig.internal.d_2 client = (com.google.firebase.remoteconfig.internal.d_2) this.owner;
        Task tokenTask = (Task) this.primary;
        Task idTask = (Task) this.secondary;
        int[] codes = com.google.firebase.remoteconfig.internal.d_2.p;
        client.getClass();
        // The token task is checked first, so when both tasks failed the reported error is the
        // token failure, carrying only that cause.
        if (!tokenTask.isSuccessful()) {
            return Tasks.forException(new gk.f_2("Firebase Installations failed to get installation auth token for config update listener connection.", tokenTask.getException()));
        }
        if (!idTask.isSuccessful()) {
            return Tasks.forException(new gk.f_2("Firebase Installations failed to get installation ID for config update listener connection.", idTask.getException()));
        }
        try {
            // The connection is opened only after both tasks succeeded; client.i receives it with
            // the installation ID and the value from tokenResult.a() before it is returned.
            HttpURLConnection connection = (HttpURLConnection) client.c().openConnection();
            k_2 tokenResult = (k_2) tokenTask.getResult();
            client.i(connection, (String) idTask.getResult(), tokenResult.a());
            return Tasks.forResult(connection);
        } catch (IOException e) {
            return Tasks.forException(new gk.f_2("Failed to open HTTP stream connection", e));
        }
    }
}
