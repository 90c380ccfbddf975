/*
 * Holds the user's reader settings and stores them as one JSON string in Config.UserConfig. The
 * Context constructor loads the stored values over the defaults, and writeConfig saves the current
 * fields.
 */
package com.veltadex.dtask.entity;

import android.content.Context;

import com.veltadex.config.Config;

import org.json.JSONObject;

/**
 * 用户配置文件实体类
 * 包含阅读器风格、亮度、字体大小和翻页样式等信息
 */
public class UserConfigEntity extends JsonEntity {
    public String uniqueId = "";
    public int readerStyle = 0;
    public boolean isLightFollowSys;
    public boolean isNightMode;
    public int lightOfDay = 100;
    public int lightOfNight = 30;
    public int textSizeLevel = 3;
    public int flipMode = 0;

    /**
     * 空构造函数，用于JSON解析
     */
    public UserConfigEntity() {
    }

    /**
     * 构造函数，根据用户配置生成相应实例
     *
     * @param context 上下文对象
     */
    public UserConfigEntity(Context context) {
        this();
        // Does nothing for a null context, so the defaults remain.
        readConfig(context);
    }

    /**
     * 写入配置文件
     *
     * @param context 上下文
     */
    public void writeConfig(Context context) {
        if (context != null) {
            JSONObject obj = toJson();
            if (obj != null) {
                // If toJson failed and returned null, nothing is written.
                Config.UserConfig.setUserConfig(context, obj.toString());
            }
        }
    }

    /**
     * 读取配置文件
     *
     * @param context 上下文
     */
    public void readConfig(Context context) {
        if (context != null) {
            // An empty or invalid stored string leaves every field as it was; keys missing from
            // the JSON also keep their current values.
            fromJson(Config.UserConfig.getUserConfig(context));
        }
    }
}
