package com.tencent.biz.qqstory.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * Stands in for the host app's JSON mapper: fields marked with Column are read from and written
 * to the JSON key the mark names.
 */
public class JsonORM {

    public static Object parseFrom(JSONObject json, Class<?> type) throws JsonParseException {
        try {
            Object object = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || !json.has(column.key())) {
                    continue;
                }
                Class<?> fieldType = field.getType();
                if (fieldType == int.class) {
                    field.setInt(object, json.getInt(column.key()));
                } else if (fieldType == long.class) {
                    field.setLong(object, json.getLong(column.key()));
                } else if (fieldType == boolean.class) {
                    field.setBoolean(object, json.getBoolean(column.key()));
                } else if (fieldType == double.class) {
                    field.setDouble(object, json.getDouble(column.key()));
                } else {
                    field.set(object, json.getString(column.key()));
                }
            }
            return object;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new JsonParseException(e);
        }
    }

    public static JSONObject convertToJson(Object object) throws JsonParseException {
        try {
            JSONObject json = new JSONObject();
            for (Field field : object.getClass().getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    json.put(column.key(), field.get(object));
                }
            }
            return json;
        } catch (IllegalAccessException | JSONException e) {
            throw new JsonParseException(e);
        }
    }

    public static JSONObject toJson(Object object) throws JsonParseException {
        return convertToJson(object);
    }

    /** Marks a field mapped to a JSON key. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Column {

        String key();
    }

    public static class JsonParseException extends Exception {

        public JsonParseException(Throwable cause) {
            super(cause);
        }
    }
}
