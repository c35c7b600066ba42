// Stand-in for ObjectBox (io.objectbox), whose native library is not available for every machine this runs on.
package io.objectbox.query;

/** A condition on the stored values of an entity's objects, given to Box.query. */
public interface QueryCondition<T> {
}
