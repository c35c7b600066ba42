// Stand-in for ObjectBox (io.objectbox), whose native library is not available for every machine this runs on.
package io.objectbox.query;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

/** Collects the conditions of a query on one box; with none, the query matches every object. */
public class QueryBuilder<T> {
    private final Box<T> box;
    private final List<PropertyEqualCondition<T>> conditions = new ArrayList<>();

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> apply(QueryCondition<T> condition) {
        conditions.add((PropertyEqualCondition<T>) condition);
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, conditions);
    }
}
