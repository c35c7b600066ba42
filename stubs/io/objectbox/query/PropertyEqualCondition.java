// Stand-in for ObjectBox (io.objectbox), whose native library is not available for every machine this runs on.
package io.objectbox.query;

import io.objectbox.Property;

import java.util.Map;
import java.util.Objects;

/** Matches the objects whose stored value of the property equals the value. */
public class PropertyEqualCondition<T> implements QueryCondition<T> {
    private final Property<T> property;
    private final Object value;

    public PropertyEqualCondition(Property<T> property, Object value) {
        this.property = property;
        this.value = value;
    }

    boolean matches(Map<Integer, Object> storedValues) {
        return Objects.equals(storedValues.get(property.id), value);
    }
}
