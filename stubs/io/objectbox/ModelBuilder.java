// Stand-in for ObjectBox (io.objectbox), whose native library is not available for every machine this runs on.
package io.objectbox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Describes the entities and their properties (names, types, ids, uids, flags). build() gives the
 * description as bytes (JSON text here); the store checks its entity infos against it.
 */
public class ModelBuilder {
    private final JsonObject model = new JsonObject();
    private final JsonArray entities = new JsonArray();

    public ModelBuilder() {
    }

    public void lastEntityId(int id, long uid) {
        model.add("lastEntityId", idUid(id, uid));
    }

    public void lastIndexId(int id, long uid) {
        model.add("lastIndexId", idUid(id, uid));
    }

    public void lastRelationId(int id, long uid) {
        model.add("lastRelationId", idUid(id, uid));
    }

    public EntityBuilder entity(String name) {
        return new EntityBuilder(name);
    }

    public byte[] build() {
        model.add("entities", entities);
        return model.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject idUid(int id, long uid) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("uid", uid);
        return o;
    }

    public class EntityBuilder {
        private final JsonObject entity = new JsonObject();
        private final JsonArray properties = new JsonArray();

        EntityBuilder(String name) {
            entity.addProperty("name", name);
        }

        public EntityBuilder id(int id, long uid) {
            entity.addProperty("id", id);
            entity.addProperty("uid", uid);
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            entity.add("lastPropertyId", idUid(id, uid));
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            JsonObject property = new JsonObject();
            property.addProperty("name", name);
            property.addProperty("type", type);
            properties.add(property);
            return new PropertyBuilder(property);
        }

        public ModelBuilder entityDone() {
            entity.add("properties", properties);
            entities.add(entity);
            return ModelBuilder.this;
        }
    }

    public static class PropertyBuilder {
        private final JsonObject property;

        PropertyBuilder(JsonObject property) {
            this.property = property;
        }

        public PropertyBuilder id(int id, long uid) {
            property.addProperty("id", id);
            property.addProperty("uid", uid);
            return this;
        }

        public PropertyBuilder flags(int flags) {
            property.addProperty("flags", flags);
            return this;
        }
    }
}
