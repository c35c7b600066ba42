// Stand-in for ObjectBox (io.objectbox), whose native library is not available for every machine this runs on.
package io.objectbox;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.objectbox.converter.PropertyConverter;
import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryCondition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * The objects of one entity, by id. Objects are written through the entity's generated cursor and
 * kept as their stored values (property id to value); reading makes a new entity object from them.
 * Ids come from a sequence that never goes back: put with id 0 takes the next one, put with an id
 * the box has given before replaces (or puts back) that object. Every change is written to the
 * box's file; a change that fails leaves the box as it was.
 */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final File file;
    private final Map<Integer, Property<T>> propertiesById = new HashMap<>();
    private final Map<Integer, PropertyConverter<Object, Object>> converters = new HashMap<>();
    private TreeMap<Long, Map<Integer, Object>> objects = new TreeMap<>();
    private long lastId;

    Box(BoxStore store, EntityInfo<T> info, File directory) throws IOException {
        this.store = store;
        this.info = info;
        this.file = new File(directory, info.getDbName() + ".json");
        for (Property<T> property : info.getAllProperties()) {
            propertiesById.put(property.id, property);
        }
        load();
    }

    /** Puts a new object (id 0) or replaces the stored one with its id; returns the id. */
    public synchronized long put(T entity) {
        store.checkOpen();
        TreeMap<Long, Map<Integer, Object>> before = new TreeMap<>(objects);
        long lastIdBefore = lastId;
        try {
            long id = newCursor().put(entity);
            save();
            return id;
        } catch (RuntimeException | Error e) {
            objects = before;
            lastId = lastIdBefore;
            throw e;
        }
    }

    /** Puts all the objects in one write. */
    public synchronized void put(Collection<T> entities) {
        store.checkOpen();
        TreeMap<Long, Map<Integer, Object>> before = new TreeMap<>(objects);
        long lastIdBefore = lastId;
        try {
            Cursor<T> cursor = newCursor();
            for (T entity : entities) {
                cursor.put(entity);
            }
            save();
        } catch (RuntimeException | Error e) {
            objects = before;
            lastId = lastIdBefore;
            throw e;
        }
    }

    /** Removes the stored object with the object's id; false if there was none. */
    public synchronized boolean remove(T entity) {
        store.checkOpen();
        long id = info.getIdGetter().getId(entity);
        Map<Integer, Object> removed = objects.remove(id);
        if (removed == null) {
            return false;
        }
        try {
            save();
        } catch (RuntimeException e) {
            objects.put(id, removed);
            throw e;
        }
        return true;
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    public QueryBuilder<T> query(QueryCondition<T> condition) {
        return new QueryBuilder<>(this).apply(condition);
    }

    /** For Query: the objects whose stored values pass the filter, by id, at most limit of them. */
    public synchronized List<T> internalFind(Predicate<Map<Integer, Object>> filter, long limit) {
        store.checkOpen();
        List<T> found = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> e : objects.entrySet()) {
            if (found.size() >= limit) {
                break;
            }
            if (filter.test(e.getValue())) {
                found.add(newEntity(e.getKey(), e.getValue()));
            }
        }
        return found;
    }

    /** For Query: how many objects' stored values pass the filter. */
    public synchronized long internalCount(Predicate<Map<Integer, Object>> filter) {
        store.checkOpen();
        long count = 0;
        for (Map<Integer, Object> values : objects.values()) {
            if (filter.test(values)) {
                count++;
            }
        }
        return count;
    }

    private Cursor<T> newCursor() {
        return info.getCursorFactory().createCursor(new Transaction(store), store.nextCursorHandle(), store);
    }

    /** Called by the cursor with the object's values by property id; returns the object's id. */
    long putValues(long id, Map<Integer, Object> collected) {
        if (id == 0) {
            id = ++lastId;
        } else if (id < 0 || id > lastId) {
            throw new IllegalArgumentException("Id " + id + " of " + info.getDbName()
                    + " was not given by this box (last id given: " + lastId + "); put new objects with id 0");
        }
        Map<Integer, Object> values = new HashMap<>();
        for (Map.Entry<Integer, Object> e : collected.entrySet()) {
            Property<T> property = propertiesById.get(e.getKey());
            if (property == null) {
                throw new IllegalArgumentException("No property with id " + e.getKey() + " in " + info.getDbName());
            }
            values.put(e.getKey(), storedValue(property.type, e.getValue()));
        }
        objects.put(id, values);
        return id;
    }

    // Stored values: Boolean, Long (whole numbers), Double, String or byte[].
    private static Object storedValue(Class<?> type, Object value) {
        if (isBoolean(type)) {
            return value instanceof Boolean ? value : ((Number) value).longValue() != 0;
        } else if (isWhole(type)) {
            return ((Number) value).longValue();
        } else if (isFloating(type)) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    private Object entityValue(Property<T> property, Object stored) {
        if (property.converterClass != null) {
            return converter(property).convertToEntityProperty(stored);
        }
        if (stored == null) {
            return null;
        }
        Class<?> type = property.type;
        if (type == int.class || type == Integer.class) {
            return ((Long) stored).intValue();
        } else if (type == short.class || type == Short.class) {
            return ((Long) stored).shortValue();
        } else if (type == byte.class || type == Byte.class) {
            return ((Long) stored).byteValue();
        } else if (type == char.class || type == Character.class) {
            return (char) ((Long) stored).longValue();
        } else if (type == float.class || type == Float.class) {
            return ((Double) stored).floatValue();
        }
        return stored;
    }

    @SuppressWarnings("unchecked")
    private PropertyConverter<Object, Object> converter(Property<T> property) {
        PropertyConverter<Object, Object> converter = converters.get(property.id);
        if (converter == null) {
            try {
                converter = (PropertyConverter<Object, Object>) property.converterClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make the converter of " + property, e);
            }
            converters.put(property.id, converter);
        }
        return converter;
    }

    /**
     * Makes the entity object through its constructor taking every property in order (as a Kotlin
     * data class has), else through a no-argument constructor and its fields.
     */
    private T newEntity(long id, Map<Integer, Object> values) {
        Property<T>[] properties = info.getAllProperties();
        Object[] args = new Object[properties.length];
        for (int i = 0; i < properties.length; i++) {
            args[i] = properties[i].isId ? (Object) id : entityValue(properties[i], values.get(properties[i].id));
        }
        Class<T> entityClass = info.getEntityClass();
        try {
            Constructor<T> constructor = allPropertiesConstructor(entityClass, properties);
            if (constructor != null) {
                Class<?>[] types = constructor.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    if (args[i] == null && types[i].isPrimitive()) {
                        args[i] = types[i] == boolean.class ? (Object) false : zero(types[i]);
                    }
                }
                constructor.setAccessible(true);
                return constructor.newInstance(args);
            }
            Constructor<T> noArgs = entityClass.getDeclaredConstructor();
            noArgs.setAccessible(true);
            T entity = noArgs.newInstance();
            for (int i = 0; i < properties.length; i++) {
                Field field = entityClass.getDeclaredField(properties[i].name);
                field.setAccessible(true);
                if (args[i] != null || !field.getType().isPrimitive()) {
                    field.set(entity, args[i]);
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make a " + entityClass.getName() + " from its stored values", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Constructor<T> allPropertiesConstructor(Class<T> entityClass, Property<T>[] properties) {
        for (Constructor<?> constructor : entityClass.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length != properties.length) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i < types.length; i++) {
                Property<T> property = properties[i];
                Class<?> held = property.customType != null ? property.customType : property.type;
                if (!boxed(types[i]).isAssignableFrom(boxed(held))) {
                    fits = false;
                }
            }
            if (fits) {
                return (Constructor<T>) constructor;
            }
        }
        return null;
    }

    private static Object zero(Class<?> type) {
        if (type == char.class) return (char) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == float.class) return 0f;
        return 0d;
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == int.class) return Integer.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        if (type == float.class) return Float.class;
        return Double.class;
    }

    private static boolean isBoolean(Class<?> type) {
        return type == boolean.class || type == Boolean.class;
    }

    private static boolean isWhole(Class<?> type) {
        Class<?> b = boxed(type);
        return b == Long.class || b == Integer.class || b == Short.class || b == Byte.class || b == Character.class;
    }

    private static boolean isFloating(Class<?> type) {
        Class<?> b = boxed(type);
        return b == Double.class || b == Float.class;
    }

    // The file: {"entity": NAME, "lastId": N, "objects": [{PROPERTY: VALUE, ...}, ...]}, the id
    // under the id property's name, byte arrays as arrays of numbers, null values left out.

    private void load() throws IOException {
        if (!file.exists()) {
            return;
        }
        JsonObject root;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        lastId = root.get("lastId").getAsLong();
        Property<T> idProperty = info.getIdProperty();
        for (JsonElement element : root.getAsJsonArray("objects")) {
            JsonObject object = element.getAsJsonObject();
            Map<Integer, Object> values = new HashMap<>();
            for (Property<T> property : info.getAllProperties()) {
                JsonElement value = object.get(property.name);
                if (!property.isId && value != null && !value.isJsonNull()) {
                    values.put(property.id, fromJson(property.type, value));
                }
            }
            objects.put(object.get(idProperty.name).getAsLong(), values);
        }
    }

    private void save() {
        JsonObject root = new JsonObject();
        root.addProperty("entity", info.getDbName());
        root.addProperty("lastId", lastId);
        JsonArray array = new JsonArray();
        String idName = info.getIdProperty().name;
        for (Map.Entry<Long, Map<Integer, Object>> e : objects.entrySet()) {
            JsonObject object = new JsonObject();
            object.addProperty(idName, e.getKey());
            for (Map.Entry<Integer, Object> v : e.getValue().entrySet()) {
                object.add(propertiesById.get(v.getKey()).name, toJson(v.getValue()));
            }
            array.add(object);
        }
        root.add("objects", array);
        File temp = new File(file.getPath() + ".tmp");
        try {
            // The directory is made again if something removed it while the store was open.
            File directory = file.getParentFile();
            if (!directory.isDirectory() && !directory.mkdirs() && !directory.isDirectory()) {
                throw new IOException("Could not make " + directory);
            }
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
                writer.write(root.toString());
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Could not rename " + temp + " to " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not write the box of " + info.getDbName(), e);
        }
    }

    private static JsonElement toJson(Object value) {
        if (value instanceof byte[]) {
            JsonArray array = new JsonArray();
            for (byte b : (byte[]) value) {
                array.add(b);
            }
            return array;
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        return new JsonPrimitive(value.toString());
    }

    private static Object fromJson(Class<?> type, JsonElement value) {
        if (type == byte[].class) {
            JsonArray array = value.getAsJsonArray();
            byte[] bytes = new byte[array.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = array.get(i).getAsByte();
            }
            return bytes;
        } else if (isBoolean(type)) {
            return value.getAsBoolean();
        } else if (isWhole(type)) {
            return value.getAsLong();
        } else if (isFloating(type)) {
            return value.getAsDouble();
        }
        return value.getAsString();
    }
}
