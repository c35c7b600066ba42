/*
 * Stateless adapter for many callback interfaces, where instances differ only by kind, which apply
 * and e use to pick a branch. Most methods either forward to a static helper or build a value. The
 * values built are a Bundle wrapper, a record read from a JSON object stream, a reflective
 * constructor for an optional native decoder, or an object rebuilt from Bundle entries. The Bundle
 * and JSON readers fill a builder field by field, so absent keys leave builder defaults in place.
 * Both task continuations ignore their input and return fixed results.
 */
package co.garrebex.fluttv.service.chromecast;

import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import com.applovin.impl.fe_2;
import com.applovin.impl.nh_2;
import com.applovin.impl.o2_2;
import com.applovin.impl.oe_2;
import com.applovin.impl.tl_2;
import com.connectsdk.service.webos.lgcast.remotecamera.capture.CameraCapture;
import com.facebook.internal.p_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.SharedInstances;

import hb.r;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import ne.i1_2;
import ne.r0_2;

import sr.d_2;

import xi.b0_2;
import xi.o_2;

public final class ChromeCastDispatcher implements d_2, CameraCapture.ErrorCallback,
        com.facebook.internal.l_2.a_2, ne.h_2.a_2, se.f_2.a_2.a_3, yi.a_2.a_3, Continuation, SuccessContinuation,
        IInvocationCallbackInvoker, p.a_2, o2_2.a_2 {

    /**
     * Read only by apply (0 versus any other value) and by e (3 versus any other value); the other
     * methods ignore it.
     */
    public final int kind;

    public ChromeCastDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public o2_2 a(Bundle bundle) {
        return new nh_2(bundle);
    }

    @Override
    public Object apply(Object requestEncodedAdResponse) {
        // Kind 0 goes to fe_2.w and any other kind goes to oe_2.i, and both receive the same
        // argument cast to tl_2.
        switch (kind) {
            case 0:
                return fe_2.w((tl_2) requestEncodedAdResponse);
            default:
                return oe_2.i((tl_2) requestEncodedAdResponse);
        }
    }

    @Override
    public Constructor b() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        int[] order = se.f_2.c;
        // When the extension library is not on the classpath, Class.forName throws
        // ClassNotFoundException, which this method declares and passes on to its caller.
        Class<?> flacLibraryClass =
                Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary");
        // isAvailable is static, so it is invoked with a null receiver. Boolean.TRUE.equals turns
        // a null or non-Boolean result into false.
        boolean isFlacNativeLibraryAvailable =
                Boolean.TRUE.equals(flacLibraryClass.getMethod("isAvailable").invoke(null));
        // Returns null when isAvailable reports false, and otherwise the extractor's constructor
        // taking an int. asSubclass makes a class that is not an se.h_2 fail with
        // ClassCastException.
        return isFlacNativeLibraryAvailable
                ? Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor")
                .asSubclass(se.h_2.class)
                .getConstructor(int.class)
                : null;
    }

    @Override
    public Object d(JsonReader reader) throws IOException {
        ij.d_2 sharedInstance = yi.a_2.a;
        o_2.a_2 builder = new o_2.a_2();
        // The reader must be positioned at the start of an object. Pairs are read in any order
        // until the object ends.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "name": {
                    String value = reader.nextString();
                    if (value == null) {
                        throw new NullPointerException("Null name");
                    }
                    builder.c = value;
                    continue;
                }
                case "size":
                    builder.b = reader.nextLong();
                    continue;
                case "uuid": {
                    // The uuid arrives as Base64 text; it is decoded with NO_WRAP and the bytes
                    // are turned into a String using b0_2.a as the charset.
                    byte[] bytes = Base64.decode(reader.nextString(), Base64.NO_WRAP);
                    builder.d = new String(bytes, b0_2.a);
                    continue;
                }
                case "baseAddress":
                    builder.a = reader.nextLong();
                    continue;
                default:
                    // Unknown keys are skipped along with any nested value, so extra fields do not
                    // break parsing.
                    reader.skipValue();
                    continue;
            }
        }
        reader.endObject();
        // Keys absent from the JSON leave their builder fields unset when builder.a() produces the
        // record.
        return builder.a();
    }

    @Override
    public void f(boolean enabled) {
        // Only enabled == true does anything; false leaves every field unchanged.
        if (enabled) {
            ob.c_2 instance = ob.c_2.a;
            // zb.a_2.b is checked first with the class and then with the instance, and a true
            // result skips the matching step. Throwables inside the try blocks go to zb.a_2.a
            // instead of propagating.
            if (!zb.a_2.b(ob.c_2.class)) {
                try {
                    ob.c_2 current = ob.c_2.a;
                    if (!zb.a_2.b(current)) {
                        try {
                            p_2 settingsInstance = p_2.a;
                            com.facebook.internal.o_2 settings = p_2.h(r.b(), false);
                            // A null settings result leaves ob.c_2.c as it was.
                            if (settings != null) {
                                ob.c_2.c = settings.o;
                            }
                        } catch (Throwable e) {
                            zb.a_2.a(current, e);
                        }
                    }
                    // ob.c_2.b becomes true whenever ob.c_2.c holds a value, whether that value
                    // was set now or by an earlier call. Nothing here resets it to false.
                    if (ob.c_2.c != null) {
                        ob.c_2.b = true;
                    }
                } catch (Throwable e) {
                    zb.a_2.a(ob.c_2.class, e);
                }
            }
        }
    }

    @Override
    public void invokeCallback(Invocation invocation) {
        SharedInstances.a(invocation);
    }

    @Override
    public void onError(String errorMessage) {
        CameraCapture.b(errorMessage);
    }

    @Override
    public Object then(Task task) {
        Object marker = dk.k_2.c;
        // Ignores the task and returns -1, boxed as an Integer.
        return -1;
    }

    @Override
    public ne.h_2 e(Bundle bundleRepresentation) {
        // Kind 3 rebuilds an r0_2 from its bundle; every other kind rebuilds a qf.a_2.a_3.
        switch (kind) {
            case 3: {
                r0_2.a_2 builder = new r0_2.a_2();
                // getCharSequence yields null for a missing key, so absent text entries become
                // null builder fields.
                builder.a = bundleRepresentation.getCharSequence(r0_2.L);
                builder.b = bundleRepresentation.getCharSequence(r0_2.M);
                builder.c = bundleRepresentation.getCharSequence(r0_2.N);
                builder.d = bundleRepresentation.getCharSequence(r0_2.O);
                builder.e = bundleRepresentation.getCharSequence(r0_2.P);
                builder.f = bundleRepresentation.getCharSequence(r0_2.Q);
                builder.g = bundleRepresentation.getCharSequence(r0_2.R);
                // The array is cloned below so the built object does not share the bundle's array.
                byte[] byteArray = bundleRepresentation.getByteArray(r0_2.U);
                // containsKey separates a missing value (null) from a stored 0, which getInt alone
                // would return in both cases.
                Integer dataType = bundleRepresentation.containsKey(r0_2.n0)
                        ? Integer.valueOf(bundleRepresentation.getInt(r0_2.n0)) : null;
                builder.j = byteArray != null ? byteArray.clone() : null;
                builder.k = dataType;
                builder.l = (Uri) bundleRepresentation.getParcelable(r0_2.V);
                builder.x = bundleRepresentation.getCharSequence(r0_2.g0);
                builder.y = bundleRepresentation.getCharSequence(r0_2.h0);
                builder.z = bundleRepresentation.getCharSequence(r0_2.i0);
                builder.C = bundleRepresentation.getCharSequence(r0_2.l0);
                builder.D = bundleRepresentation.getCharSequence(r0_2.m0);
                builder.E = bundleRepresentation.getCharSequence(r0_2.o0);
                builder.G = bundleRepresentation.getBundle(r0_2.r0);
                // Nested bundles are decoded through i1_2.c.e only when the key exists and maps to
                // a non-null bundle; otherwise h and i keep their builder defaults.
                if (bundleRepresentation.containsKey(r0_2.S)) {
                    Bundle nested = bundleRepresentation.getBundle(r0_2.S);
                    if (nested != null) {
                        builder.h = (i1_2) i1_2.c.e(nested);
                    }
                }
                if (bundleRepresentation.containsKey(r0_2.T)) {
                    Bundle nested = bundleRepresentation.getBundle(r0_2.T);
                    if (nested != null) {
                        builder.i = (i1_2) i1_2.c.e(nested);
                    }
                }
                // Primitive fields are copied only when their key is present, so missing keys keep
                // builder defaults instead of being overwritten with 0 or false.
                if (bundleRepresentation.containsKey(r0_2.W)) {
                    builder.m = bundleRepresentation.getInt(r0_2.W);
                }
                if (bundleRepresentation.containsKey(r0_2.X)) {
                    builder.n = bundleRepresentation.getInt(r0_2.X);
                }
                if (bundleRepresentation.containsKey(r0_2.Y)) {
                    builder.o = bundleRepresentation.getInt(r0_2.Y);
                }
                if (bundleRepresentation.containsKey(r0_2.q0)) {
                    builder.p = bundleRepresentation.getBoolean(r0_2.q0);
                }
                if (bundleRepresentation.containsKey(r0_2.Z)) {
                    builder.q = bundleRepresentation.getBoolean(r0_2.Z);
                }
                if (bundleRepresentation.containsKey(r0_2.a0)) {
                    builder.r = bundleRepresentation.getInt(r0_2.a0);
                }
                if (bundleRepresentation.containsKey(r0_2.b0)) {
                    builder.s = bundleRepresentation.getInt(r0_2.b0);
                }
                if (bundleRepresentation.containsKey(r0_2.c0)) {
                    builder.t = bundleRepresentation.getInt(r0_2.c0);
                }
                if (bundleRepresentation.containsKey(r0_2.d0)) {
                    builder.u = bundleRepresentation.getInt(r0_2.d0);
                }
                if (bundleRepresentation.containsKey(r0_2.e0)) {
                    builder.v = bundleRepresentation.getInt(r0_2.e0);
                }
                if (bundleRepresentation.containsKey(r0_2.f0)) {
                    builder.w = bundleRepresentation.getInt(r0_2.f0);
                }
                if (bundleRepresentation.containsKey(r0_2.j0)) {
                    builder.A = bundleRepresentation.getInt(r0_2.j0);
                }
                if (bundleRepresentation.containsKey(r0_2.k0)) {
                    builder.B = bundleRepresentation.getInt(r0_2.k0);
                }
                if (bundleRepresentation.containsKey(r0_2.p0)) {
                    builder.F = bundleRepresentation.getInt(r0_2.p0);
                }
                return new r0_2(builder);
            }
            default: {
                // In this branch, missing primitive keys read as 0 or false.
                long time = bundleRepresentation.getLong(qf.a_2.a_3.k);
                int count = bundleRepresentation.getInt(qf.a_2.a_3.l);
                int otherCount = bundleRepresentation.getInt(qf.a_2.a_3.r);
                ArrayList parcelableArrayList = bundleRepresentation.getParcelableArrayList(qf.a_2.a_3.m);
                int[] intArray = bundleRepresentation.getIntArray(qf.a_2.a_3.n);
                long[] longArray = bundleRepresentation.getLongArray(qf.a_2.a_3.o);
                long offset = bundleRepresentation.getLong(qf.a_2.a_3.p);
                boolean flag = bundleRepresentation.getBoolean(qf.a_2.a_3.q);
                // Null arrays become empty ones, so the constructor always gets non-null arrays;
                // for example, a bundle without key n yields new int[0]. The parcelable list is
                // copied into a Uri[], which throws ArrayStoreException if an element is not a
                // Uri.
                return new qf.a_2.a_3(time, count, otherCount, intArray == null ? new int[0] : intArray,
                        parcelableArrayList == null ? new Uri[0] : (Uri[]) parcelableArrayList.toArray(new Uri[0]),
                        longArray == null ? new long[0] : longArray, offset, flag);
            }
        }
    }

    @Override
    public void a(zr.c_2.a_2 resultListener) {
        // Ignores kind and always forwards the listener to ChromeCastRepository's static helper.
        ChromeCastRepository.runOpenNetflix(resultListener);
    }

    @Override
    public Task then(Object result) {
        hk.d_2 container = (hk.d_2) result;
        // Discards the result and returns an already completed task holding null, so chained work
        // continues at once.
        return Tasks.forResult(null);
    }
}
