// Stand-in for ObjectBox (io.objectbox), whose native library is not available for every machine this runs on.
package io.objectbox;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The store: one box per entity, each kept in memory and written to its own file in the store's
 * directory (ENTITY.json) on every change, so that a store opened later on the same directory reads
 * the objects back.
 */
public class BoxStore implements Closeable {
    private final File directory;
    private final Map<Class<?>, Box<?>> boxes = new LinkedHashMap<>();
    private final AtomicLong lastCursorHandle = new AtomicLong();
    private volatile boolean closed;

    BoxStore(BoxStoreBuilder builder) {
        directory = builder.directory;
        if (!directory.isDirectory() && !directory.mkdirs() && !directory.isDirectory()) {
            throw new IllegalStateException("Could not make the store's directory " + directory);
        }
        checkModel(builder.model, builder);
        for (EntityInfo<?> info : builder.entityInfos) {
            try {
                boxes.put(info.getEntityClass(), new Box<>(this, info, directory));
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Could not read the box of " + info.getEntityName()
                        + " in " + directory, e);
            }
        }
    }

    /** Each entity info must match the model's entity of that name: entity id and property ids. */
    private static void checkModel(byte[] model, BoxStoreBuilder builder) {
        JsonObject root = JsonParser.parseString(new String(model, StandardCharsets.UTF_8)).getAsJsonObject();
        for (EntityInfo<?> info : builder.entityInfos) {
            JsonObject entity = null;
            for (JsonElement e : root.getAsJsonArray("entities")) {
                if (e.getAsJsonObject().get("name").getAsString().equals(info.getDbName())) {
                    entity = e.getAsJsonObject();
                }
            }
            if (entity == null || entity.get("id").getAsInt() != info.getEntityId()) {
                throw new IllegalStateException("Entity " + info.getDbName() + " (id " + info.getEntityId()
                        + ") does not match the model");
            }
            for (Property<?> property : info.getAllProperties()) {
                boolean found = false;
                for (JsonElement p : entity.getAsJsonArray("properties")) {
                    JsonObject o = p.getAsJsonObject();
                    if (o.get("name").getAsString().equals(property.dbName)
                            && o.get("id").getAsInt() == property.id) {
                        found = true;
                    }
                }
                if (!found) {
                    throw new IllegalStateException(property + " of " + info.getDbName()
                            + " does not match the model");
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        checkOpen();
        Box<?> box = boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass + " is not an entity of this store");
        }
        return (Box<T>) box;
    }

    long nextCursorHandle() {
        return lastCursorHandle.incrementAndGet();
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("The store is closed");
        }
    }

    /** What was put is already in the files; the boxes can no longer be used. */
    @Override
    public void close() {
        closed = true;
    }
}
