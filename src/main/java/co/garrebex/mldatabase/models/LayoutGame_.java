/*
 * Describes the LayoutGame entity to ObjectBox: its names, entity id, the four Property objects
 * with their ordinals and ids, the id getter and the cursor factory. LayoutGameCursor reads the
 * property ids from here when it writes, and MyObjectBox registers __INSTANCE with the store
 * builder.
 */
package co.garrebex.mldatabase.models;

import io.objectbox.EntityInfo;
import io.objectbox.converter.StringMapConverter;
import io.objectbox.Property;

import java.util.Map;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Properties for entity "LayoutGame". Can be used for QueryBuilder and for referencing DB names. */
public final class LayoutGame_ implements EntityInfo<LayoutGame> {

    public static final String __DB_NAME = "LayoutGame";

    /**
     * Equals the entity id given to LayoutGame in the model MyObjectBox builds.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "LayoutGame";

    public static final Class<LayoutGame> __ENTITY_CLASS = LayoutGame.class;

    public static final CursorFactory<LayoutGame> __CURSOR_FACTORY = new LayoutGameCursor.Factory();
    static final LayoutGameIdGetter __ID_GETTER = new LayoutGameIdGetter();

    /**
     * Must stay above the Property fields: static fields initialise in source order, and each
     * Property takes __INSTANCE, which would still be null if declared later.
     */
    public final static LayoutGame_ __INSTANCE = new LayoutGame_();

    /**
     * Arguments are entity info, ordinal, property id, Java type and name; true marks it as the id
     * property.
     */
    public final static Property<LayoutGame> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<LayoutGame> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

    /**
     * Stored as bytes; StringMapConverter maps between those bytes and the Map the entity holds.
     */
    public final static Property<LayoutGame> layout = new Property<>(__INSTANCE, 2, 3, byte[].class, "layout", false, "layout", StringMapConverter.class, Map.class);

    public final static Property<LayoutGame> isActive = new Property<>(__INSTANCE, 3, 4, boolean.class, "isActive");

    /**
     * Order matches the ordinals 0 to 3.
     */
    @SuppressWarnings("unchecked")
    public final static Property<LayoutGame>[] __ALL_PROPERTIES = new Property[]{
            id, name, layout, isActive
    };

    public final static Property<LayoutGame> __ID_PROPERTY = id;

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<LayoutGame> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<LayoutGame>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<LayoutGame> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<LayoutGame> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LayoutGame> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class LayoutGameIdGetter implements IdGetter<LayoutGame> {
        @Override
        public long getId(LayoutGame object) {
            return object.getId();
        }
    }

}
