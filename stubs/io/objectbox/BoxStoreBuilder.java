// Stand-in for ObjectBox (io.objectbox), whose native library is not available for every machine this runs on.
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Collects the model, the entity infos and the directory, then opens the store. */
public class BoxStoreBuilder {
    final byte[] model;
    final List<EntityInfo<?>> entityInfos = new ArrayList<>();
    File directory;

    public BoxStoreBuilder(byte[] model) {
        this.model = model;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfos.add(entityInfo);
    }

    /** Keeps the store in the app's files directory, under objectbox/objectbox. */
    public BoxStoreBuilder androidContext(Context context) {
        directory = new File(new File(context.getFilesDir(), "objectbox"), "objectbox");
        return this;
    }

    public BoxStoreBuilder directory(File directory) {
        this.directory = directory;
        return this;
    }

    /** Opens the store, reading what an earlier store left in the directory. */
    public BoxStore build() {
        if (directory == null) {
            directory = new File("objectbox");
        }
        return new BoxStore(this);
    }
}
