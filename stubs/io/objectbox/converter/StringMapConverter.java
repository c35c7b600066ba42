// Stand-in for ObjectBox (io.objectbox), whose native library is not available for every machine this runs on.
package io.objectbox.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Stores a Map<String, String> as bytes (UTF-8 JSON text here). A null map stays null. */
public class StringMapConverter implements PropertyConverter<Map<String, String>, byte[]> {
    private static final Gson GSON = new Gson();
    private static final Type MAP_TYPE = new TypeToken<HashMap<String, String>>() { }.getType();

    @Override
    public Map<String, String> convertToEntityProperty(byte[] databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        return GSON.fromJson(new String(databaseValue, StandardCharsets.UTF_8), MAP_TYPE);
    }

    @Override
    public byte[] convertToDatabaseValue(Map<String, String> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return GSON.toJson(entityProperty, MAP_TYPE).getBytes(StandardCharsets.UTF_8);
    }
}
