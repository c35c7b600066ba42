// Stand-in for ObjectBox (io.objectbox), whose native library is not available for every machine this runs on.
package io.objectbox.model;

/** Flags of a property in the model built by ModelBuilder. */
public final class PropertyFlags {
    private PropertyFlags() {
    }

    /** The property is the entity's id. */
    public static final int ID = 1;
}
