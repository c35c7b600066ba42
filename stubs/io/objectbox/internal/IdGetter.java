// Stand-in for ObjectBox (io.objectbox), whose native library is not available for every machine this runs on.
package io.objectbox.internal;

/** Reads the id of an entity object. */
public interface IdGetter<T> {
    long getId(T object);
}
