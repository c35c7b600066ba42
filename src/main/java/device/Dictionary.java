/*
 * Holds a short version and a string-to-string map, with value equality, hashing, a text form and
 * a copy constructor. Its Thrift TField descriptors give each member a wire type code and a field
 * number, with version as field 1.
 */
package device;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class Dictionary implements Serializable {

    public static final org.apache.thrift.protocol.TField versionField = 
        new org.apache.thrift.protocol.TField("", (byte)6, (short)1);

    public static final org.apache.thrift.protocol.TField entriesField = 
        new org.apache.thrift.protocol.TField("", (byte)13, (short)2);

    /**
     * Only index 0 exists; the copy constructor copies it, while contentEquals and hashCode ignore
     * it.
     */
    public final boolean[] setFlags = new boolean[1];

    public short version;

    public Map<String, String> entries;

    public Dictionary(){
    }

    /**
     * Compares the versions first, then the maps with Map.equals, so entry order never matters.
     * Maps null on both sides match, and null on only one side fails. A null argument gives false.
     */
    public final boolean contentEquals(Dictionary o) {
        if (o == null)
            return false;
        if (this.version != o.version)
            return false;
        boolean this_present_entries_ = this.entries != null;
        boolean that_present_entries_ = o.entries != null;
        if (this_present_entries_ || that_present_entries_) {
            if (!this_present_entries_ || !that_present_entries_) {
                return false;
            }
            if (!this.entries.equals(o.entries)) {
                return false;
            }
        }
        return true;
    }

    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof Dictionary) {
            return contentEquals((Dictionary) o);
        } else {
            return false;
        }
    }

    public final int hashCode() {
        // The presence flag appended before the map keeps a null map from hashing the same as a
        // present one.
        org.apache.commons.lang3.builder.HashCodeBuilder hasher = new org.apache.commons.lang3.builder.HashCodeBuilder();
        hasher.append(true);
        hasher.append(this.version);
        boolean present_entries_ = entries != null;
        hasher.append(present_entries_);
        if (present_entries_) {
            hasher.append(entries);
        }
        return hasher.toHashCode();
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer("Dictionary(");
        sb.append("version:");
        sb.append(version);
        sb.append(", ");
        sb.append("entries:");
        if (entries == null) {
            sb.append("null");
        } else {
            sb.append(entries);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Builds a new HashMap holding the same String keys and values, so later puts on either
     * dictionary do not affect the other. A null map stays null, and a null argument throws
     * NullPointerException at the array copy.
     */
    public Dictionary(Dictionary other) {
        System.arraycopy(other.setFlags, 0, this.setFlags, 0, other.setFlags.length);
        this.version = other.version;
        if (other.entries != null) {
            Map<String, String> __this__entries = new HashMap<String, String>();
            for (Map.Entry<String, String> other_element : other.entries.entrySet()) {

                String other_element_key = other_element.getKey();
                String other_element_value = other_element.getValue();

                String __this__entries_copy_key = other_element_key;

                String __this__entries_copy_value = other_element_value;

                __this__entries.put(__this__entries_copy_key, __this__entries_copy_value);
            }
            this.entries = __this__entries;
        }
    }
}
