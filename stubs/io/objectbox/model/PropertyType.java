// Stand-in for ObjectBox (io.objectbox), whose native library is not available for every machine this runs on.
package io.objectbox.model;

/** Types of a property in the model built by ModelBuilder (the stored kinds the callers use). */
public final class PropertyType {
    private PropertyType() {
    }

    public static final int Bool = 1;
    public static final int Long = 6;
    public static final int String = 9;
    /** A value the entity keeps as a map or list, stored as bytes through a converter. */
    public static final int Flex = 13;
}
