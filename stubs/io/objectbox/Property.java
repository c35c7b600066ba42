// Stand-in for ObjectBox (io.objectbox), whose native library is not available for every machine this runs on.
package io.objectbox;

import io.objectbox.converter.PropertyConverter;
import io.objectbox.query.PropertyEqualCondition;
import io.objectbox.query.QueryCondition;

/**
 * One property of an entity: its entity, position, model id, stored type and name, and for a
 * converted property the converter and the type the entity holds.
 */
@SuppressWarnings("rawtypes")
public class Property<ENTITY> {
    public final EntityInfo<ENTITY> entity;
    public final int ordinal;
    public final int id;
    public final Class<?> type;
    public final String name;
    public final boolean isId;
    public final String dbName;
    public final Class<? extends PropertyConverter> converterClass;
    public final Class<?> customType;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name, null, null);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name,
                    boolean isId, String dbName) {
        this(entity, ordinal, id, type, name, isId, dbName, null, null);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name,
                    boolean isId, String dbName, Class<? extends PropertyConverter> converterClass,
                    Class<?> customType) {
        this.entity = entity;
        this.ordinal = ordinal;
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
        this.dbName = dbName != null ? dbName : name;
        this.converterClass = converterClass;
        this.customType = customType;
    }

    /** Matches the objects whose stored value of this (boolean) property equals value. */
    public QueryCondition<ENTITY> equal(boolean value) {
        return new PropertyEqualCondition<>(this, value);
    }

    @Override
    public String toString() {
        return "Property \"" + name + "\" (id " + id + ")";
    }
}
