// Stand-in for ObjectBox (io.objectbox), whose native library is not available for every machine this runs on.
package io.objectbox.query;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A query on one box, run on the box's objects at the time of each call; an object matches when all
 * conditions hold. Results come in id order, as new objects.
 */
public class Query<T> {
    private final Box<T> box;
    private final List<PropertyEqualCondition<T>> conditions;

    Query(Box<T> box, List<PropertyEqualCondition<T>> conditions) {
        this.box = box;
        this.conditions = new ArrayList<>(conditions);
    }

    public List<T> find() {
        return box.internalFind(this::matches, Long.MAX_VALUE);
    }

    /** The matching object with the lowest id, or null. */
    public T findFirst() {
        List<T> found = box.internalFind(this::matches, 1);
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return box.internalCount(this::matches);
    }

    private boolean matches(Map<Integer, Object> storedValues) {
        for (PropertyEqualCondition<T> condition : conditions) {
            if (!condition.matches(storedValues)) {
                return false;
            }
        }
        return true;
    }
}
