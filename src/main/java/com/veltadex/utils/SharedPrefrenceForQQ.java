/*
 * Stores the reader's settings in two places. Preference values go through the plugin interface:
 * each call packs a command type, a key and a default or value into a Bundle and sends it with
 * transfer under "veltadex_plugin_cmd". Commands 13 and 14 read and write ints, and 15 and 16 read
 * and write booleans. While ReaderBrowserActivity.pluginInterface is null, reads return the
 * caller's default and writes are dropped. Red-touch, entry-control, login-time and gift red-touch
 * values live in the private QR_SETTING SharedPreferences, and the last two are keyed per user id.
 */
package com.veltadex.utils;

import android.content.Context;
import android.os.Bundle;

import com.veltadex.config.Config;
import com.veltadex.webview.activity.ReaderBrowserActivity;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

/**
 * qq的sharepreference类
 *
 */
public class SharedPrefrenceForQQ {

    /**
     * 设置用户偏好设置信息
     */
    public static void setUserPref(Context context, int value) {
        setPluginInt("QR_USERPREF58", value);
    }

    /**
     * 设置用户偏好设置信息
     *
     * @param context
     * @param value
     * @param fromNet
     */
    public static void setUserPrefAndFromNet(Context context, int value, boolean fromNet) {
        // The value and the from-net flag are two separate transfer calls, value first, with
        // nothing joining them into one write.
        setPluginInt("QR_USERPREF58", value);
        setPluginBoolean("QR_USERPREF_FROM_NET", fromNet);
    }

    /**
     * 获取用户偏好设置信息
     *
     * @param context
     * @return
     */
    public static int getUserPref(Context context) {
        // Returns -1 when nothing is stored or the interface is null.
        return getPluginInt("QR_USERPREF58", -1);
    }

    /**
     * 用户偏好是否从网络下发
     *
     * @return
     */
    public static boolean isUserPrefFromNet(Context context) {
        return getPluginBoolean("QR_USERPREF_FROM_NET", false);
    }

    public static void setUserPrefChanged(Context context, boolean value) {
        setPluginBoolean("QR_USERPREF_CHANGE", value);
    }

    /**
     * 用户偏好是否被修改
     *
     * @return
     */
    public static boolean isUserPrefChanged(Context context) {
        return getPluginBoolean("QR_USERPREF_CHANGE", false);
    }

    public static int getUserPrefNet(Context context) {
        // Reads QR_USERPREF_NET, a key apart from QR_USERPREF58 that no method in this class
        // writes. It returns -1 when the key is absent or the interface is null.
        return getPluginInt("QR_USERPREF_NET", -1);
    }

    // 书城首页(WebBrowserMainItemBuilder)的叫法: prefer = 用户偏好, 手动选过 = 偏好被修改,
    // 网络下发的偏好 = changed prefer, 用过一次网络下发的就不再自动换 (locked = 来自网络)
    public static int getPrefer(Context context) { return getUserPref(context); }
    public static void setPrefer(Context context, int value) { setUserPref(context, value); }
    public static boolean isPreferManuallySet(Context context) { return isUserPrefChanged(context); }
    public static void setPreferManuallySet(Context context, boolean value) { setUserPrefChanged(context, value); }
    /**
     * Locked reads the from-net flag set by setPreferByChange, not the manual-change flag behind
     * isPreferManuallySet.
     */
    public static boolean isPreferLocked(Context context) { return isUserPrefFromNet(context); }
    public static int getChangedPrefer(Context context) { return getUserPrefNet(context); }
    public static void setPreferByChange(Context context, int value, boolean fromNet) { setUserPrefAndFromNet(context, value, fromNet); }

    /////////////////////////////////////////////////////////////////////////////
    //通过插件接口读写手Q侧保存的配置
    /////////////////////////////////////////////////////////////////////////////
    public static int getPluginInt(String key, int def) {
        // The static is read on every call, and a null value skips the transfer entirely.
        PluginInterface pluginInterface = ReaderBrowserActivity.pluginInterface;
        Bundle bundle = null;
        if (pluginInterface != null) {
            Bundle params = new Bundle();
            params.putInt("CommondType", 13);
            params.putString("KEY_QR_SP", key);
            params.putInt("VALUE_QR_SP_DEFAULT", def);
            bundle = pluginInterface.transfer("veltadex_plugin_cmd", params);
        }

        // A null reply or a reply without VALUE_QR_SP both fall back to def.
        return (bundle != null) ? bundle.getInt("VALUE_QR_SP", def) : def;
    }

    public static boolean getPluginBoolean(String key, boolean def) {
        PluginInterface pluginInterface = ReaderBrowserActivity.pluginInterface;
        Bundle bundle = null;
        if (pluginInterface != null) {
            Bundle params = new Bundle();
            // Follows the same exchange as getPluginInt, with command 15 and a boolean default.
            params.putInt("CommondType", 15);
            params.putString("KEY_QR_SP", key);
            params.putBoolean("VALUE_QR_SP_DEFAULT", def);
            bundle = pluginInterface.transfer("veltadex_plugin_cmd", params);
        }

        return (bundle != null) ? bundle.getBoolean("VALUE_QR_SP", def) : def;
    }

    public static void setPluginInt(String key, int value) {
        PluginInterface pluginInterface = ReaderBrowserActivity.pluginInterface;
        if (pluginInterface != null) {
            Bundle params = new Bundle();
            params.putInt("CommondType", 14);
            params.putString("KEY_QR_SP", key);
            params.putInt("VALUE_QR_SP", value);
            // The reply of transfer is discarded, so the caller cannot tell whether the write took
            // effect.
            pluginInterface.transfer("veltadex_plugin_cmd", params);
        }
    }

    public static void setPluginBoolean(String key, boolean value) {
        PluginInterface pluginInterface = ReaderBrowserActivity.pluginInterface;
        if (pluginInterface != null) {
            Bundle params = new Bundle();
            params.putInt("CommondType", 16);
            params.putString("KEY_QR_SP", key);
            params.putBoolean("VALUE_QR_SP", value);
            pluginInterface.transfer("veltadex_plugin_cmd", params);
        }
    }/////////////////////////////////////////////////////////////////////////////

    public static boolean isTipToastShown(Context context) {
        // Reads false when the flag has never been stored.
        return context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE)
                .getBoolean("QR_USERPREF_TIPTOAST_SHOWN", false);
    }

    public static void setRedtouchType(Context context, int type) {
        // commit writes to storage before returning, so getRedtouchType sees the new type
        // immediately.
        context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE).edit()
                .putInt("QR_REDTOUCH_TYPE", type).commit();
    }

    public static int getRedtouchType(Context context) {
        // -1 marks an unset type. The push, pull and click times below default to 0, and the task
        // id defaults to empty.
        return context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE).getInt("QR_REDTOUCH_TYPE", -1);
    }

    public static int getRedtouchPushTime(Context context) {
        return context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE).getInt("QR_REDTOUCH_PUSHTIME", 0);
    }

    public static int getRedtouchPullTime(Context context) {
        return context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE).getInt("QR_REDTOUCH_PULLTIME", 0);
    }

    public static int getRedtouchClickTime(Context context) {
        return context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE).getInt("QR_REDTOUCH_CLICKTIME", 0);
    }

    public static String getRedtouchTaskId(Context context) {
        return context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE).getString("QR_REDTOUCH_TASK_ID", "");
    }

    public static void setUseEntryControl(Context context, boolean using) {
        context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE).edit()
                .putBoolean("USE_ENTRY_CONTROL", using).commit();
    }

    /**
     * Reads false until setUseEntryControl has stored a value.
     */
    public static boolean isUseEntryControl(Context context) {
        return context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE)
                .getBoolean("USE_ENTRY_CONTROL", false);
    }

    /////////////////////////////////////////////////////////////////////////////
    //保存QQ阅读app上次登录时间
    /////////////////////////////////////////////////////////////////////////////
    public static void saveLastLoginTime(Context context) {
        // The key includes the current user id, so each account keeps its own time; user id 123
        // writes LAST_LOGIN_TIME123. The stored value is System.currentTimeMillis.
        context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE).edit()
                .putLong("LAST_LOGIN_TIME" + Config.UserConfig.getUserId(context), System.currentTimeMillis()).commit();
    }

    public static long getLastLoginTime(Context context) {
        // Returns -1 when no time has been saved for the current user id.
        return context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE).getLong("LAST_LOGIN_TIME" + Config.UserConfig.getUserId(context), -1);
    }
    //////////////////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////////////////
    //保存QQ阅读app上的红点显示
    //////////////////////////////////////////////////////////////////////////////////////////
    public static void setGiftRedtouchType(Context context, int rows, int type) {
        // Each row uses three keys built as GIFT_REDTOUCH + user id + row + suffix, so user id 123
        // and row 2 give GIFT_REDTOUCH1232type, GIFT_REDTOUCH1232content and
        // GIFT_REDTOUCH1232show. Switching users reads a separate set.
        context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE).edit()
                .putInt("GIFT_REDTOUCH" + Config.UserConfig.getUserId(context) + rows + "type", type).commit();
    }

    public static void setGiftRedtouchContent(Context context, int rows, String content) {
        context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE).edit()
                .putString("GIFT_REDTOUCH" + Config.UserConfig.getUserId(context) + rows + "content", content).commit();
    }

    public static void setGiftRedtouchShow(Context context, int rows, boolean show) {
        context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE).edit()
                .putBoolean("GIFT_REDTOUCH" + Config.UserConfig.getUserId(context) + rows + "show", show).commit();
    }

    public static int getGiftRedtouchType(Context context, int rows) {
        // An unset row reads type -1, empty content and show false.
        return context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE)
                .getInt("GIFT_REDTOUCH" + Config.UserConfig.getUserId(context) + rows + "type", -1);
    }

    public static String getGiftRedtouchContent(Context context, int rows) {
        return context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE)
                .getString("GIFT_REDTOUCH" + Config.UserConfig.getUserId(context) + rows + "content", "");
    }

    public static boolean isGiftRedtouchShow(Context context, int rows) {
        return context.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE)
                .getBoolean("GIFT_REDTOUCH" + Config.UserConfig.getUserId(context) + rows + "show", false);
    }
    //////////////////////////////////////////////////////////////////////////////////////////
}
