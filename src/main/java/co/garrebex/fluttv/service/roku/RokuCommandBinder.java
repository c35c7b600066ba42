/*
 * Pairs an owner with one Serializable so it can either pass the owner and a command string to
 * RokuRepository.runOpenChannel or hand the command to each listener's e method.
 */
package co.garrebex.fluttv.service.roku;

import java.io.Serializable;

import mg.r;

import ne.c1_2;

public final class RokuCommandBinder implements sr.d_2, r.a_2 {
    public final Object owner;
    /**
     * Each method casts command to its own type, String or c1_2, so an object built for one use
     * throws ClassCastException in the other.
     */
    public final Serializable command;

    public RokuCommandBinder(Object obj, Serializable serializable) {
        this.owner = obj;
        this.command = serializable;
    }

    @Override // sr.d_2
    public void a(zr.c_2.a_2 emitter) {
        RokuRepository.runOpenChannel((RokuRepository) this.owner, (String) this.command, emitter);
    }

    @Override // mg.r.a_2
    public void invoke(Object obj) {
        c1_2 error = (c1_2) this.command;
        ((oe.b_2) obj).e(error);
    }
}
