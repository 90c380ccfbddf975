/*
 * Keeps JsonEntity objects in a SparseArray keyed by getId(), with lookup by id or by string key
 * (hashed the same way as JsonEntity.setId(String)). fromJsonArray clears the collection and
 * rebuilds it from a JSON array, creating each element from the class passed in. toJsonArray
 * writes the stored entities back out. Because keys come from hashCode, two keys with equal hash
 * codes map to the same slot, and the later put replaces the earlier entity.
 */
package com.veltadex.dtask.entity;

import android.text.TextUtils;
import android.util.SparseArray;

import com.veltadex.config.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持json操作的实体数组
 */
public class JsonEntityArray<T extends JsonEntity> {
    private static final String TAG = "JsonEntityArray";
    /**
     * SparseArray keeps keys in ascending order, so getAll and toJsonArray list entities by
     * increasing id.
     */
    private SparseArray<T> entries = new SparseArray<T>();

    /**
     * 数组的大小
     *
     * @return 大小
     */
    public int size() {
        return entries.size();
    }

    /**
     * 插入一个新的值，如果已经存在相应id的值则覆盖
     *
     * @param v 被插入的值
     */
    public void put(T v) {
        if (v != null) {
            // An entity with an id already present replaces the old one.
            entries.put(v.getId(), v);
        }
    }

    /**
     * 判断key是否存在
     *
     * @param key key
     * @return true 存在，false 不存在
     */
    public boolean containsKey(String key) {
        return TextUtils.isEmpty(key) ? false : containsId(key.hashCode());
    }

    /**
     * 判断id是否存在
     *
     * @param id id
     * @return true 存在，false 不存在
     */
    public boolean containsId(int id) {
        return getById(id) != null;
    }

    /**
     * 根据key取得相应的value值
     *
     * @param key key
     * @return 查到的值
     */
    public T getByKey(String key) {
        return TextUtils.isEmpty(key) ? null : getById(key.hashCode());
    }

    /**
     * 根据id取得相应的值
     *
     * @param id id
     * @return 查找到的值
     */
    public T getById(int id) {
        return entries.get(id);
    }

    /**
     * 转换成List类型返回
     *
     * @return 转换后的列表
     */
    public List<T> getAll() {
        List<T> list = new ArrayList<T>();
        // Builds a new list on each call, so adding to or removing from it does not change the
        // array, but the elements are the stored objects.
        for (int i = 0; i < entries.size(); i++) {
            list.add(entries.valueAt(i));
        }
        return list;
    }

    /**
     * 清除数组
     */
    public void clear() {
        entries.clear();
    }

    /**
     * 解析Json字符串
     *
     * @param jsonString json字符串
     * @param tClass     类名
     * @return true 成功，false 失败
     */
    public boolean fromJsonString(String jsonString, Class<T> tClass) {
        // Null or empty input returns false and leaves the current entries untouched; only a
        // parsed array clears them.
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = null;
            try {
                array = new JSONArray(jsonString);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
                return false;
            }
            return fromJsonArray(array, tClass);
        }
        return false;
    }

    /**
     * 解析Json数组
     *
     * @param array  数组
     * @param tClass 类名
     * @return true 成功，false 失败
     */
    public boolean fromJsonArray(JSONArray array, Class<T> tClass) {
        if (array != null) {
            // Cleared first, so a successful call replaces all previous entries.
            entries.clear();
            int size = array.length();
            JSONObject obj;
            T value = null;
            try {
                for (int index = 0; index < size; index++) {
                    obj = array.getJSONObject(index);
                    // Needs a public no-arg constructor; if creation fails, the catch below
                    // empties the array.
                    value = tClass.newInstance();
                    // An element that fails to parse is skipped and the rest are kept; elements
                    // with a duplicate id keep the last one.
                    if (value.fromJson(obj))
                        entries.put(value.getId(), value);
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
                // Any exception, for example a non-object element, leaves the array empty and
                // returns false.
                entries.clear();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 将数组按照Json格式导出
     *
     * @return Json数组
     */
    public JSONArray toJsonArray() {
        List<T> values = getAll();
        JSONArray array = new JSONArray();
        JSONObject obj;
        for (T value : values) {
            obj = value.toJson();
            // An entity whose toJson failed is left out of the output.
            if (obj != null) {
                array.put(obj);
            }
        }
        return array;
    }
}
