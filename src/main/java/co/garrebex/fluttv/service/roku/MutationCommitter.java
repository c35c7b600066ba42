/*
 * Holds an int kind and two untyped references so one object can act as several callbacks. Its
 * main method, get, applies a write batch: for each key in the batch's transaction it reads the
 * document through store.e. When that document's c-independent version d is older than the batch's
 * entry for the key, it replays the matching mutations with their results and may save the
 * document. After the loop it runs steps on store.c and store.d and sends the keys with non-empty
 * results through store.f. It returns store.f's answer for the transaction's keys, while the other
 * methods forward the references to runConnect or r0_2.J.
 */
package co.garrebex.fluttv.service.roku;

import as.a_2;

import co.garrebex.fluttv.community.Device;

import com.applovin.impl.gc_2;
import com.applovin.impl.qh_2;
import com.applovin.impl.r0_2;
import com.applovin.impl.s0_2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import mg.r;

import pj.h0_2;
import pj.o_2;

import qj.m_2;
import qj.q_2;

import rj.g;
import rj.h_2;
import rj.i_2;

import sr.k_2;

public final class MutationCommitter implements k_2, gc_2.a_2, r.a_2, uj.k_2 {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public MutationCommitter(int i, Object object, Object object2) {
        this.kind = i;
        this.owner = object;
        this.argument = object2;
    }

    @Override // com.applovin.impl.gc_2.a_2
    public void a(Object obj) {
        r0_2.J((s0_2.a_2) this.owner, (qh_2.b_2) this.argument, (s0_2) obj);
    }

    @Override // sr.k_2
    public void d(a_2.a_3 emitter) {
        RokuRepository.runConnect((RokuRepository) this.owner, (Device) this.argument, emitter);
    }

    @Override // uj.k_2
    public Object get() {
        o_2 store = (o_2) this.owner;
        h_2 batch = (h_2) this.argument;
        int i = o_2.m;
        store.getClass();
        g transaction = batch.a;
        // store.c.h receives the transaction and batch.d before any document is read or changed.
        store.c.h(transaction, batch.d);
        g transaction2 = batch.a;
        Iterator it = transaction2.b().iterator();
        // The loop leaves only through the branch where no keys remain, so the closing bookkeeping
        // runs once, after every key has been handled.
        while (true) {
            boolean has_next = it.hasNext();
            List<rj.f_2> mutations = transaction2.d;
            List<i_2> results = batch.c;
            if (!has_next) {
                store.c.c(transaction2);
                store.c.a();
                store.d.b(transaction2.a);
                pj.k_2 sink = store.f;
                HashSet set = new HashSet();
                // Results and mutations are matched by index; for example, if results 0 and 2 are
                // non-empty, the a values of mutations 0 and 2 go into the set, and repeated
                // values collapse in the HashSet.
                for (int i2 = 0; i2 < results.size(); i2++) {
                    if (!results.get(i2).b.isEmpty()) {
                        set.add(mutations.get(i2).a);
                    }
                }
                sink.e(sink.a.e(set));
                // transaction and transaction2 both read batch.a, so the answer covers the same
                // key collection the loop walked.
                return store.f.b(transaction.b());
            }
            qj.i_2 key = (qj.i_2) it.next();
            h0_2 serializer = store.e;
            m_2 docSnapshot = serializer.a(key);
            q_2 version = batch.e.get(key);
            a1.f_2.A(version != null, "docVersions should contain every doc in the write.");
            // Only a stored document whose d compares lower than the batch's version is touched;
            // equal or newer ones are skipped.
            if (docSnapshot.d.compareTo(version) < 0) {
                int size = mutations.size();
                a1.f_2.A(results.size() == size, "Mismatch between mutations length (%d) and results length (%d)", size, results.size());
                // Every mutation whose a equals the document's b is applied in list order with the
                // result at the same index, so several mutations for one document stack up.
                for (int i3 = 0; i3 < size; i3++) {
                    rj.f_2 mutation = mutations.get(i3);
                    if (mutation.a.equals(docSnapshot.b)) {
                        mutation.b(docSnapshot, results.get(i3));
                    }
                }
                if (!w.i_2.b(docSnapshot.c, 1)) {
                    serializer.c(docSnapshot, batch.b);
                }
            }
        }
    }

    @Override // mg.r.a_2
    public void invoke(Object obj) {
        // Both branches cast to oe.b_2 and only call getClass, so kind does not change the outcome
        // here.
        switch (this.kind) {
            case 2:
                oe.b_2 listener = (oe.b_2) obj;
                listener.getClass();
                return;
            default:
                oe.b_2 otherListener = (oe.b_2) obj;
                otherListener.getClass();
                return;
        }
    }
}
