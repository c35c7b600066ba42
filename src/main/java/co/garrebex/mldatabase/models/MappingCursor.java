/*
 * Writes Mapping entities to the ObjectBox store: Factory makes a cursor per transaction, and put
 * reads name, mapping and isActive, passes each with its property id from Mapping_ to one native
 * collect call, and writes the returned id back onto the entity so later puts update it.
 */
package co.garrebex.mldatabase.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.converter.StringMapConverter;

import java.util.Map;

import io.objectbox.internal.CursorFactory;

public final class MappingCursor extends Cursor<Mapping> {
    public static final class Factory implements CursorFactory<Mapping> {
        @Override
        public Cursor<Mapping> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new MappingCursor(tx, cursorHandle, boxStore);
        }
    }

    private static final Mapping_.MappingIdGetter ID_GETTER = Mapping_.__ID_GETTER;


    private static final int __ID_name = Mapping_.name.id;
    private static final int __ID_mapping = Mapping_.mapping.id;
    private static final int __ID_isActive = Mapping_.isActive.id;


    private final StringMapConverter mappingConverter = new StringMapConverter();

    public MappingCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Mapping_.__INSTANCE, boxStore);
    }
    @Override
    public long getId(Mapping entity) {
        return ID_GETTER.getId(entity);
    }
    @Override
    public long put(Mapping entity) {
        String name = entity.getName();
        int __id1 = name != null ? __ID_name : 0;

        Map<String, String> mapping = entity.getMapping();
        // A property id of 0 tells collect to skip the slot, so a null name or mapping is left
        // unwritten and the converter is not run.
        int __id2 = mapping != null ? __ID_mapping : 0;

        // isActive fills a long slot as 1 or 0; the trailing zero ids mark unused slots.
        long __assignedId = collect313311(cursor, entity.getId(), 3, __id1, name, 0, null, 0, null, __id2, __id2 != 0 ? mappingConverter.convertToDatabaseValue(mapping) : null, __ID_isActive, entity.isActive() ? 1 : 0, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setId(__assignedId);
        return __assignedId;
    }
}
