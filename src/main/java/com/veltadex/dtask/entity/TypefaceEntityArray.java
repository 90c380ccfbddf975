/*
 * Keeps the font list and which font is selected. The list is persisted as one JSON string through
 * Config.UserConfig. loadFromConfig fills it, select and addAndSave change it and write it back,
 * and validateUsed and getUsedOrDefault fall back to the entry keyed "100000" when nothing valid
 * is selected.
 */
package com.veltadex.dtask.entity;

import android.content.Context;
import android.text.TextUtils;

import com.veltadex.config.Config;

import org.json.JSONArray;

/**
 * 字体信息扩展
 */
public class TypefaceEntityArray extends JsonEntityArray<TypefaceEntity> {

    /**
     * 验证Used字段
     */
    public void validateUsed() {
        TypefaceEntity value = null;
        for (TypefaceEntity tmp : getAll()) {
            value = tmp;
            // Refreshes the entry's file state from disk before the check.
            value.checkFileExist();

            // "100000" is the same default id as ReaderConfigEntity.typefaceId. The default is
            // never deselected here, even if its file is missing.
            if (value.isUsed && !value.isFileExist && !"100000".equals(value.typefaceId)) {
                value.isUsed = false;
                value = getByKey("100000");
                if (value != null)
                    value.isUsed = true;
            }
        }
    }

    /**
     * 获取用户选中的字体
     *
     * @return 选中的字体，没有选中时返回默认字体
     */
    public TypefaceEntity getUsedOrDefault() {
        TypefaceEntity usedValue = null;
        for (TypefaceEntity value : getAll()) {
            if (value.isUsed) {
                // If several entries are marked used, the one with the highest id wins and the
                // earlier ones are cleared.
                if (usedValue != null) {
                    usedValue.isUsed = false;
                }
                usedValue = value;
            }
        }

        if (usedValue == null) {
            // Returns null if no default entry exists.
            usedValue = getByKey("100000");
            if (usedValue != null)
                usedValue.isUsed = true;
        }

        return usedValue;
    }

    public void addAndSave(TypefaceEntity value, Context context) {
        // Replaces any entry with the same id, then writes the whole list.
        super.put(value);
        save(context);
    }

    /**
     * 从设置加载到内存
     *
     * @param context   上下文对象
     * @param typeClass 类名
     * @return true 成功，false 失败
     */
    public boolean loadFromConfig(Context context, Class<TypefaceEntity> typeClass) {
        // Replaces the contents with the stored list. An empty stored string returns false and
        // keeps the current contents.
        return context != null ? super.fromJsonString(Config.UserConfig.getTypefaceInfo(context), typeClass) : false;
    }

    /**
     * 选择字体
     *
     * @param key     字体标识符
     * @param context 上下文对象
     */
    public boolean select(String key, Context context) {
        // containsKey matches by hashCode, the same as TypefaceEntity.setId.
        if (!TextUtils.isEmpty(key) && containsKey(key)) {
            for (TypefaceEntity usedValue : getAll()) {
                // Everything is cleared first so that only one entry stays selected.
                usedValue.isUsed = false;
            }
            TypefaceEntity value = getByKey(key);
            if (value != null) {
                value.isUsed = true;
                save(context);
            }
            return true;
        }
        return false;
    }

    /**
     * 保存信息
     *
     * @param context 上下文对象
     */
    public void save(Context context) {
        if (context != null) {
            JSONArray array = toJsonArray();
            if (array != null) {
                // The whole list is stored as one JSON array string.
                Config.UserConfig.setTypefaceInfo(context, array.toString());
            }
        }
    }
}
