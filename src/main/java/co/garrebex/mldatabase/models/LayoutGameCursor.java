/*
 * Writes LayoutGame entities to the ObjectBox store: Factory builds a cursor per transaction, and
 * put pairs each field's value with its property id from LayoutGame_ in one native collect call,
 * then stores the returned id on the entity.
 */
package co.garrebex.mldatabase.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.converter.StringMapConverter;

import java.util.Map;

import io.objectbox.internal.CursorFactory;

public final class LayoutGameCursor extends Cursor<LayoutGame> {
    public static final class Factory implements CursorFactory<LayoutGame> {
        @Override
        public Cursor<LayoutGame> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new LayoutGameCursor(tx, cursorHandle, boxStore);
        }
    }

    private static final LayoutGame_.LayoutGameIdGetter ID_GETTER = LayoutGame_.__ID_GETTER;


    private static final int __ID_name = LayoutGame_.name.id;
    private static final int __ID_layout = LayoutGame_.layout.id;
    private static final int __ID_isActive = LayoutGame_.isActive.id;


    private final StringMapConverter layoutConverter = new StringMapConverter();

    public LayoutGameCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LayoutGame_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(LayoutGame entity) {
        return ID_GETTER.getId(entity);
    }

    /** Puts an object into its box.
     * @return The ID of the object within its box.
     */
    @Override
    public long put(LayoutGame entity) {
        String name = entity.getName();
        // An id of 0 makes collect skip that slot, so a null name, or a null layout below, is not
        // written.
        int __id1 = name != null ? __ID_name : 0;

        Map<String, String> layout = entity.getLayout();
        int __id2 = layout != null ? __ID_layout : 0;

        // isActive goes in a long slot as 1 or 0; all later slots have id 0 and stay unused.
        long __assignedId = collect313311(cursor, entity.getId(), 3, __id1, name, 0, null, 0, null, __id2, __id2 != 0 ? layoutConverter.convertToDatabaseValue(layout) : null, __ID_isActive, entity.isActive() ? 1 : 0, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Later puts of this object then update it instead of adding a new one.
        entity.setId(__assignedId);
        return __assignedId;
    }

}
