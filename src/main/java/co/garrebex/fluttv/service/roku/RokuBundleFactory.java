/*
 * Carries one int, type, and implements several unrelated callback interfaces, most of which
 * ignore it and forward to a static helper. Its central method, e, rebuilds an object from a
 * Bundle. When type is 5 it reads a rating-type code and delegates to one of four factories. For
 * any other type it copies each optional value present in the Bundle onto a builder and builds the
 * result. The other methods score codecs by name, set a flag in ob.e_2 when enabled, report a
 * processed seek to listeners, and hand an emitter to RokuRepository.runPair.
 */
package co.garrebex.fluttv.service.roku;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;
import android.util.JsonReader;

import androidx.fragment.app.d1_2;

import com.applovin.impl.a5_2;
import com.applovin.impl.o2_2;
import com.facebook.internal.l_2;

import ef.n_2;

import java.util.regex.Pattern;

import mg.r;

import ne.b1_2;
import ne.f1_2;
import ne.h_2;
import ne.i1_2;
import ne.m0_2;
import ne.o1_2;
import ne.q1_2;

import yi.a_2;

public final class RokuBundleFactory implements sr.d_2, o2_2.a_2, l_2.a_2, h_2.a_2, r.a_2, ef.r.f_2, a_2.a_3, ej.c_2.a_2.a_3 {
    /**
     * Only e reads this: 5 selects the rating path, and every other value selects the builder
     * path.
     */
    public final int type;

    public RokuBundleFactory(int i) {
        this.type = i;
    }

    @Override // com.applovin.impl.o2_2.a_2
    public o2_2 a(Bundle bundle) {
        return a5_2.b(bundle);
    }

    @Override // ef.r.f_2
    public int c(Object obj) {
        n_2 codec = (n_2) obj;
        Pattern pattern = ef.r.a_5;
        // Codecs whose name starts with OMX.google score 1 and all others 0; for example,
        // OMX.google.aac.decoder gives 1.
        return codec.a.startsWith("OMX.google") ? 1 : 0;
    }

    @Override // com.facebook.internal.l_2.a_2
    public Object d(JsonReader jsonReader) {
        return a_2.a(jsonReader);
    }

    @Override // ne.h_2.a_2
    public h_2 e(Bundle bundle) {
        int i = this.type;
        switch (i) {
            case 5:
                // A missing key yields -1, which matches no branch and throws
                // IllegalArgumentException, as does any value outside 0 to 3.
                int ratingType = bundle.getInt(i1_2.b, -1);
                i1_2 rating;
                // Codes map 0 to m0_2.i, 1 to b1_2.g, 2 to o1_2.i and 3 to q1_2.i; the chosen
                // factory reads the same Bundle and its result is cast to i1_2.
                if (ratingType != 0) {
                    if (ratingType != 1) {
                        if (ratingType != 2) {
                            if (ratingType != 3) {
                                throw new IllegalArgumentException(d1_2.h("Unknown RatingType: ", ratingType));
                            }
                            rating = (i1_2) q1_2.i.e(bundle);
                        } else {
                            rating = (i1_2) o1_2.i.e(bundle);
                        }
                    } else {
                        rating = (i1_2) b1_2.g.e(bundle);
                    }
                } else {
                    rating = (i1_2) m0_2.i.e(bundle);
                }
                return rating;
            default:
                zf.a_2 reference = zf.a_2.t;
                // Each builder field keeps its default unless its key is present or its value is
                // non-null, so a partial Bundle still builds.
                zf.a_2.a_3 builder = new zf.a_2.a_3();
                CharSequence charSequence = bundle.getCharSequence(zf.a_2.u);
                if (charSequence != null) {
                    builder.a = charSequence;
                }
                Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(zf.a_2.v);
                if (alignment != null) {
                    builder.c = alignment;
                }
                Layout.Alignment secondAlignment = (Layout.Alignment) bundle.getSerializable(zf.a_2.w);
                if (secondAlignment != null) {
                    builder.d = secondAlignment;
                }
                Bitmap bitmap = (Bitmap) bundle.getParcelable(zf.a_2.x);
                if (bitmap != null) {
                    builder.b = bitmap;
                }
                String firstFloatKey = zf.a_2.y;
                // The float and its companion int are copied as a pair only when both keys exist;
                // if either key is missing, e and f keep their defaults.
                if (bundle.containsKey(firstFloatKey)) {
                    String firstTypeKey = zf.a_2.z;
                    if (bundle.containsKey(firstTypeKey)) {
                        float floatValue = bundle.getFloat(firstFloatKey);
                        int intValue = bundle.getInt(firstTypeKey);
                        builder.e = floatValue;
                        builder.f = intValue;
                    }
                }
                String firstIntKey = zf.a_2.A;
                if (bundle.containsKey(firstIntKey)) {
                    int intValue = bundle.getInt(firstIntKey);
                    builder.g = intValue;
                }
                String secondFloatKey = zf.a_2.B;
                if (bundle.containsKey(secondFloatKey)) {
                    float floatValue = bundle.getFloat(secondFloatKey);
                    builder.h = floatValue;
                }
                String secondIntKey = zf.a_2.C;
                if (bundle.containsKey(secondIntKey)) {
                    int intValue = bundle.getInt(secondIntKey);
                    builder.i = intValue;
                }
                // This pair checks E then D and copies both only if both exist, storing the float
                // in k and the int in j.
                String thirdFloatKey = zf.a_2.E;
                if (bundle.containsKey(thirdFloatKey)) {
                    String thirdTypeKey = zf.a_2.D;
                    if (bundle.containsKey(thirdTypeKey)) {
                        float floatValue = bundle.getFloat(thirdFloatKey);
                        int intValue = bundle.getInt(thirdTypeKey);
                        builder.k = floatValue;
                        builder.j = intValue;
                    }
                }
                String fourthFloatKey = zf.a_2.F;
                if (bundle.containsKey(fourthFloatKey)) {
                    float floatValue = bundle.getFloat(fourthFloatKey);
                    builder.l = floatValue;
                }
                String fifthFloatKey = zf.a_2.G;
                if (bundle.containsKey(fifthFloatKey)) {
                    float floatValue = bundle.getFloat(fifthFloatKey);
                    builder.m = floatValue;
                }
                String flaggedIntKey = zf.a_2.H;
                if (bundle.containsKey(flaggedIntKey)) {
                    int intValue = bundle.getInt(flaggedIntKey);
                    builder.o = intValue;
                    builder.n = true;
                }
                if (!bundle.getBoolean(zf.a_2.I, false)) {
                    builder.n = false;
                }
                String thirdIntKey = zf.a_2.J;
                if (bundle.containsKey(thirdIntKey)) {
                    int intValue = bundle.getInt(thirdIntKey);
                    builder.p = intValue;
                }
                String sixthFloatKey = zf.a_2.K;
                if (bundle.containsKey(sixthFloatKey)) {
                    float floatValue = bundle.getFloat(sixthFloatKey);
                    builder.q = floatValue;
                }
                return builder.a();
        }
    }

    @Override
    public void f(boolean enabled) {
        if (enabled) {
            ob.e_2 instance = ob.e_2.a;
            if (!zb.a_2.b(ob.e_2.class)) {
                try {
                    ob.e_2.a.a();
                    if (!ob.e_2.c.isEmpty()) {
                        ob.e_2.b = true;
                    }
                } catch (Throwable throwable) {
                    zb.a_2.a(ob.e_2.class, throwable);
                }
            }
        }
    }

    /**
     * A listener that is not an f1_2.c_2 throws ClassCastException here.
     */
    @Override // mg.r.a_2
    public void invoke(Object obj) {
        ((f1_2.c_2) obj).onSeekProcessed();
    }

    /**
     * Ignores type and passes only the emitter to RokuRepository.runPair.
     */
    @Override // sr.d_2
    public void a(zr.c_2.a_2 emitter) {
        RokuRepository.runPair(emitter);
    }
}
