/*
 * Describes the Mapping entity to ObjectBox: names, entity id 3, four Property objects with
 * ordinals and ids, the id getter and the cursor factory. MappingCursor takes its property ids
 * from these Property objects, and MyObjectBox registers __INSTANCE with the store builder, so ids
 * here and in the model must agree.
 */
package co.garrebex.mldatabase.models;

import io.objectbox.EntityInfo;
import io.objectbox.converter.StringMapConverter;
import io.objectbox.Property;

import java.util.Map;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Properties for entity "Mapping". Can be used for QueryBuilder and for referencing DB names. */
public final class Mapping_ implements EntityInfo<Mapping> {

    public static final String __DB_NAME = "Mapping";

    /**
     * Equals the id given to Mapping in the model built by MyObjectBox; LayoutGame uses 2.
     */
    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "Mapping";

    public static final Class<Mapping> __ENTITY_CLASS = Mapping.class;

    public static final CursorFactory<Mapping> __CURSOR_FACTORY = new MappingCursor.Factory();
    
    static final MappingIdGetter __ID_GETTER = new MappingIdGetter();

    /**
     * Keep above the Property fields, since static fields initialise in source order and each
     * Property needs a non-null __INSTANCE.
     */
    public final static Mapping_ __INSTANCE = new Mapping_();

    public final static Property<Mapping> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<Mapping> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

    /**
     * Held as a byte array in the store and converted by StringMapConverter to and from the
     * entity's Map.
     */
    public final static Property<Mapping> mapping = new Property<>(__INSTANCE, 2, 3, byte[].class, "mapping", false, "mapping", StringMapConverter.class, Map.class);

    public final static Property<Mapping> isActive = new Property<>(__INSTANCE, 3, 4, boolean.class, "isActive");

    /**
     * Order follows ordinals 0 to 3.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Mapping>[] __ALL_PROPERTIES = new Property[]{
            id, name, mapping, isActive
    };

    public final static Property<Mapping> __ID_PROPERTY = id;

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<Mapping> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Mapping>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<Mapping> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Mapping> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Mapping> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id through the entity's own getter; MappingCursor.getId goes through this.
     */
    public static final class MappingIdGetter implements IdGetter<Mapping> {
        @Override
        public long getId(Mapping object) {
            return object.getId();
        }
    }

}
