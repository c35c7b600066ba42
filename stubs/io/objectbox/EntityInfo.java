// Stand-in for ObjectBox (io.objectbox), whose native library is not available for every machine this runs on.
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** What a store knows of one entity class: its names, ids, properties, id getter and cursor. */
public interface EntityInfo<T> {
    String getEntityName();

    String getDbName();

    Class<T> getEntityClass();

    int getEntityId();

    Property<T>[] getAllProperties();

    Property<T> getIdProperty();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();
}
