/*
 * Converts subclass instances to and from org.json objects by reflection. Each field is keyed by
 * its own name, so renaming a field changes the JSON format. fromJson copies every non-final field
 * declared on the runtime class whose name appears in the JSON, then applies "_id". toJson writes
 * the same fields plus "_id". The integer id is also the key JsonEntityArray stores entities
 * under.
 */
package com.veltadex.dtask.entity;

import android.text.TextUtils;

import com.veltadex.config.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json转换实体类
 * 通过反射读写子类声明的成员变量，final类型的成员变量不参与转换
 */

public class JsonEntity {

    private static final String TAG = "JsonEntity";
    /**
     * JSON key for _id. getDeclaredFields on a subclass does not return this inherited field, so
     * fromJson and toJson handle it by hand.
     */
    public static final String ID_FIELD = "_id";

    /**
     * Stays -1 until an id is set, so entities that never get one all share key -1 in
     * JsonEntityArray.
     */
    public int _id = -1;

    /**
     * 获取ID
     *
     * @return id
     */
    public int getId() {
        return _id;
    }

    /**
     * 设置ID
     *
     * @param id id
     */
    public void setId(int id) {
        this._id = id;
    }

    /**
     * 根据字符串设置ID
     *
     * @param key key，函数内部调用key.hashCode生成id
     */
    public void setId(String key) {
        // A null or empty key leaves the id unchanged; otherwise the id is the string's hashCode,
        // so equal keys always give equal ids.
        if (!TextUtils.isEmpty(key))
            _id = key.hashCode();
    }


    /**
     * 解析json字符串
     *
     * @param jsonString 字符串
     * @return true 成功，false 失败
     */
    public boolean fromJson(String jsonString) {
        // Null or empty input returns false without parsing; malformed JSON is logged and also
        // returns false.
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(jsonString);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
                return false;
            }
            return fromJson(jsonObj);
        }
        return false;
    }

    /**
     * 解析Json对象
     *
     * @param jsonObj Json对象
     * @return true 成功，false 失败
     */
    public boolean fromJson(JSONObject jsonObj) {
        if (jsonObj != null) {
            // Only fields declared by the runtime class itself, not those it inherits.
            Field fileds[] = getClass().getDeclaredFields();
            try {
                for (Field field : fileds) {
                    // Makes private fields readable and writable as well.
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    int modify = field.getModifiers();
                    // Constants such as TAG are skipped; a static field that is not final would
                    // still be read and written.
                    if (Modifier.isFinal(modify)) {
                        continue;
                    }
                    String fildName = field.getName();
                    if (jsonObj.has(fildName)) {
                        // The JSON value is assigned as-is, with no conversion. If its type does
                        // not fit the field, set throws and the catch below returns false, and
                        // fields set before that keep their new values.
                        field.set(this, jsonObj.get(fildName));
                    } else {
                        continue;
                    }
                }

                // Applied after the loop so a stored id replaces the default -1.
                if (jsonObj.has(ID_FIELD)) {
                    setId(jsonObj.getInt(ID_FIELD));
                }
                return true;
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * 生成Json对象
     *
     * @return 生成的Json对象
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        Field fileds[] = getClass().getDeclaredFields();
        // Uses the same field rules as fromJson, so output parses back into the same fields.
        try {
            for (Field field : fileds) {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                int modify = field.getModifiers();
                if (Modifier.isFinal(modify)) {
                    continue;
                }
                // A null field leaves no key, because JSONObject.put with a null value removes the
                // name.
                obj.put(field.getName(), field.get(this));
            }

            obj.put(ID_FIELD, getId());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            // Any reflection failure yields null instead of a partial object; callers check for
            // null before saving.
            obj = null;
        }
        return obj;
    }
}
