// Stand-in for ObjectBox (io.objectbox), whose native library is not available for every machine this runs on.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes objects of one entity. The entity's generated cursor hands the property values, keyed by
 * property id, to collect313311; an id of 0 skips a slot (a null value). The values are kept from a
 * call with PUT_FLAG_FIRST until a call with PUT_FLAG_COMPLETE, which stores the object in its box
 * and returns its id.
 */
public abstract class Cursor<T> {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 1 << 1;

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStore;

    private final Map<Integer, Object> collected = new HashMap<>();

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStore = boxStore;
    }

    public abstract long getId(T entity);

    /** Stores the object (id 0: as a new one) and returns its id. */
    public abstract long put(T entity);

    /**
     * Takes up to 3 strings, 1 byte array, 3 longs, 3 ints, 1 float and 1 double (booleans come as
     * longs of 0 or 1), each after the id of its property. Returns the object's id once complete.
     */
    protected long collect313311(long cursor, long keyIfComplete, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idBytes1, byte[] valueBytes1,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3, int idInt1, int valueInt1,
                                 int idInt2, int valueInt2, int idInt3, int valueInt3,
                                 int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        if ((flags & PUT_FLAG_FIRST) != 0) {
            collected.clear();
        }
        collect(idStr1, valueStr1);
        collect(idStr2, valueStr2);
        collect(idStr3, valueStr3);
        collect(idBytes1, valueBytes1);
        collect(idLong1, valueLong1);
        collect(idLong2, valueLong2);
        collect(idLong3, valueLong3);
        collect(idInt1, valueInt1);
        collect(idInt2, valueInt2);
        collect(idInt3, valueInt3);
        collect(idFloat1, valueFloat1);
        collect(idDouble1, valueDouble1);
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        Map<Integer, Object> values = new HashMap<>(collected);
        collected.clear();
        return boxStore.boxFor(entityInfo.getEntityClass()).putValues(keyIfComplete, values);
    }

    private void collect(int propertyId, Object value) {
        if (propertyId != 0 && value != null) {
            collected.put(propertyId, value);
        }
    }
}
