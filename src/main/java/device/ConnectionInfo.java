/*
 * Holds a connection's destination and source devices, a hash string for the source's services and
 * an integer version, and reads and writes them as numbered fields on a stream. Each field is
 * declared once as a gx.c_2 constant that pairs a type code with a field number. write emits these
 * in order 1 to 4, and reading dispatches on the same pair. equals, hashCode and toString treat a
 * null reference field as absent, not as an error.
 */
package device;

import java.io.Serializable;

public final class ConnectionInfo implements Serializable {

    /**
     * Field 1 with type code 12, which _internalRead treats as a nested struct; reading this pair
     * fills destination.
     */
    public static final gx.c_2 destinationField = 
        new gx.c_2((byte)12, (short)1);

    public static final gx.c_2 sourceField = 
        new gx.c_2((byte)12, (short)2);

    public static final gx.c_2 sourceServicesHashField = 
        new gx.c_2((byte)11, (short)3);

    public static final gx.c_2 connectionInfoVersionField = 
        new gx.c_2((byte)8, (short)4);

    /**
     * Only index 0 is used: _internalRead sets it when field 4 arrives, so a version of 0 that was
     * read can be told apart from one never sent. equals and hashCode ignore it.
     */
    public final boolean[] versionSetFlags = new boolean[1];

    public Device2 destination;

    public Device2 source;

    public String sourceServicesHash;

    /**
     * This field has no null state, so write always emits it, and it stays 0 when the stream has
     * no field 4.
     */
    public int connectionInfoVersion;

    public ConnectionInfo(){
    }

    /**
     * Calls _internalRead until it returns a field whose type code is 0, the stop case in its
     * switch. Fields may arrive in any order, and a repeated field overwrites the earlier value.
     * iprot.t() runs once before the loop and _internalEpilogue once after it.
     */
    public final void read(gx.h_2 iprot) throws fx.f_2 {
        iprot.t();
        while (true) {
            gx.c_2 crap_field = _internalRead(iprot);
            // Breaking before iprot.g() means g runs once per real field and never for the stop
            // marker.
            if (crap_field.a == 0) { break; }
            iprot.g();
        }
        _internalEpilogue(iprot);
    }

    /**
     * Fields 1 to 3 are written only when non-null, so a reader leaves them null, while field 4 is
     * always written. Each field is framed by w with its constant before the value and x after it.
     */
    public final void write(gx.h_2 oprot) throws fx.f_2 {
        oprot.J();
        if (this.destination != null) {
            oprot.w(destinationField);
            this.destination.write(oprot);
            oprot.x();
        }
        if (this.source != null) {
            oprot.w(sourceField);
            this.source.write(oprot);
            oprot.x();
        }
        if (this.sourceServicesHash != null) {
            oprot.w(sourceServicesHashField);
            oprot.I(sourceServicesHash);
            oprot.x();
        }
        oprot.w(connectionInfoVersionField);
        oprot.A(connectionInfoVersion);
        oprot.x();
        oprot.y();
        oprot.K();
    }

    /**
     * Reads one field header and switches on its type code a, then on its number b. A known pair
     * fills the matching member; any other pair goes to gx.k_2.a with the type code and leaves
     * this object unchanged. The header is returned so read can spot the stop code. Example: a =
     * 11 with b = 3 stores a string in sourceServicesHash, while a = 11 with b = 4 goes to
     * gx.k_2.a.
     */
    private gx.c_2 _internalRead(gx.h_2 iprot) throws fx.f_2 {
        gx.c_2 crap_field = iprot.f();
        switch(crap_field.a)
        {
            case 0: // stop
            break;
            case 12: // struct
                switch(crap_field.b)
                {
                    case 2:
                        // A new Device2 is made before reading, so a repeated field 2 replaces the
                        // earlier source instead of merging into it.
                        this.source = new Device2();
                        this.source.read(iprot);
                    break;
                    case 1:
                        this.destination = new Device2();
                        this.destination.read(iprot);
                    break;
                    default:
                        gx.k_2.a(iprot, crap_field.a);
                    break;
                }
            break;
            case 11: // string
                switch (crap_field.b)
                {
                    case 3:
                        this.sourceServicesHash = iprot.s();
                    break;
                    default:
                        gx.k_2.a(iprot, crap_field.a);
                    break;
                }
            break;
            case 8: // i32
                switch (crap_field.b)
                {
                    case 4:
                        this.connectionInfoVersion = iprot.i();
                        if (!this.versionSetFlags[0])
                        {
                            this.versionSetFlags[0] = true;
                        }
                    break;
                    default:
                        gx.k_2.a(iprot, crap_field.a);
                    break;
                }
            break;
            default:
                gx.k_2.a(iprot, crap_field.a);
            break;
        }
        return crap_field;
    }

    private final void _internalEpilogue(gx.h_2 iprot) throws fx.f_2 {
        iprot.u();
    }

    /**
     * A field null on both sides matches, and null on only one side fails. Devices are compared
     * with matchesDevice, the hash with String.equals and the version numerically. Example: both
     * destinations null, matching sources, hashes "h" and "h", and versions 3 and 3 give true.
     */
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof ConnectionInfo) {
            ConnectionInfo other = (ConnectionInfo) o;
            boolean this_present_destination = this.destination != null;
            boolean other_present_destination = other.destination != null;
            if (this_present_destination || other_present_destination) {
                if (!this_present_destination || !other_present_destination) {
                    return false;
                }
                if (!this.destination.matchesDevice(other.destination)) {
                    return false;
                }
            }
            boolean this_present_source = this.source != null;
            boolean other_present_source = other.source != null;
            if (this_present_source || other_present_source) {
                if (!this_present_source || !other_present_source) {
                    return false;
                }
                if (!this.source.matchesDevice(other.source)) {
                    return false;
                }
            }
            boolean this_present_sourceServicesHash = this.sourceServicesHash != null;
            boolean other_present_sourceServicesHash = other.sourceServicesHash != null;
            if (this_present_sourceServicesHash || other_present_sourceServicesHash) {
                if (!this_present_sourceServicesHash || !other_present_sourceServicesHash) {
                    return false;
                }
                if (!this.sourceServicesHash.equals(other.sourceServicesHash)) {
                    return false;
                }
            }
            if (this.connectionInfoVersion != other.connectionInfoVersion) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * A presence flag goes in before each reference field, so a null field and a present one hash
     * differently. The version is preceded by a constant true because it is always present. The
     * result is read from the accumulator's a field.
     */
    public final int hashCode() {
        fx.a_2 hasher = new fx.a_2();
        boolean present_destination = this.destination != null;
        hasher.c(present_destination);
        if (present_destination) {
            hasher.b(this.destination);
        }
        boolean present_source = this.source != null;
        hasher.c(present_source);
        if (present_source) {
            hasher.b(this.source);
        }
        boolean present_sourceServicesHash = this.sourceServicesHash != null;
        hasher.c(present_sourceServicesHash);
        if (present_sourceServicesHash) {
            hasher.b(this.sourceServicesHash);
        }
        hasher.c(true);
        hasher.a(this.connectionInfoVersion);
        return hasher.a;
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer("ConnectionInfo(");
        sb.append("destination:");
        if (this.destination == null) {
            sb.append("null");
        } else {
            sb.append(this.destination);
        }
        sb.append(", ");
        sb.append("source:");
        if (this.source == null) {
            sb.append("null");
        } else {
            sb.append(this.source);
        }
        sb.append(", ");
        sb.append("sourceServicesHash:");
        if (this.sourceServicesHash == null) {
            sb.append("null");
        } else {
            sb.append(this.sourceServicesHash);
        }
        sb.append(", ");
        sb.append("connectionInfoVersion:");
        sb.append(connectionInfoVersion);
        sb.append(")");
        return sb.toString();
    }
}
