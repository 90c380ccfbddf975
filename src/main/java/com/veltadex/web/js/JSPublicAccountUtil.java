/*
 * Handles two page requests about an official account, each given as a JSON string. One asks the
 * host whether the user follows the account and answers through a named JS callback. The other
 * opens either the account's chat screen or its profile card. Both send a numbered command through
 * the host's transfer call on the veltadex_plugin_cmd channel, so the plugin interface must be set
 * first. Opening a screen also needs an activity set through setOutActivity.
 */
package com.veltadex.web.js;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltadex.config.Log;
import com.tencent.biz.pubaccount.AccountDetailActivity;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class JSPublicAccountUtil extends JSRoot {
    private PluginInterface pluginInterface;
    /**
     * Held weakly so this object does not keep the activity alive; once it is collected, detail
     * requests return without doing anything.
     */
    private WeakReference<Activity> activityRef;

    public JSPublicAccountUtil() {
        super();
    }

    public JSPublicAccountUtil(PluginInterface pi) {
        super();
        this.pluginInterface = pi;
    }

    public void setPluginInterface(PluginInterface pi) {
        this.pluginInterface = pi;
    }

    public void setOutActivity(Activity act) {
        // A null argument leaves any earlier reference in place.
        if (act != null) {
            activityRef = new WeakReference<>(act);
        }
    }

    // 判断QQ是否关注该公众账号
    public void isFollowUin(String json) {
        // Without JSON or a host interface, nothing is done and no callback fires.
        if (TextUtils.isEmpty(json) || pluginInterface == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws JSONException when callback or uin is missing; that is only logged,
            // and the page gets no callback.
            String callback = jsonObject.getString("callback");
            String uin = jsonObject.getString("uin");

            Bundle param = new Bundle();
            param.putInt("CommondType", 9);
            param.putString("publicaccount_uin", uin);
            Bundle result = pluginInterface.transfer("veltadex_plugin_cmd", param);
            boolean isFollow = false;
            // A null host result is reported as not following rather than as an error.
            if (result != null) {
                isFollow = result.getBoolean("publicaccount_is_follow", false);
            }
            // {"ret":0,"response":{"follow":true}}
            JSONObject jsObject = new JSONObject();
            jsObject.put("ret", 0);
            JSONObject jsResponse = new JSONObject();
            jsResponse.put("follow", isFollow);
            jsObject.put("response", jsResponse);

            // 调用JS回调
            callJs(callback, new String[]{jsObject.toString()});
        } catch (JSONException e) {
            Log.d("JSPublicAccountUtil", e.getMessage());
        }
    }

    // 显示公共账号详细信息
    public void showOfficalAccountDetail(String json) {
        if (TextUtils.isEmpty(json) || pluginInterface == null || activityRef == null || activityRef.get() == null) {
            return;
        }

        Activity activity = activityRef.get();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String uin = jsonObject.getString("uin");
            // showAIO is required, and a missing key throws and is only logged.
            boolean showAIO = jsonObject.getBoolean("showAIO");

            Bundle param = new Bundle();
            param.putInt("CommondType", 10);
            param.putString("publicaccount_uin", uin);
            Bundle result = pluginInterface.transfer("veltadex_plugin_cmd", param);

            // The chat screen opens only when the page asks for it and the host reports isFollow
            // as true. A null result, or either value false, falls back to the profile card.
            if (showAIO && result != null && result.getBoolean("isFollow", false)) {
                // 跳公众账号聊天界面
                Class<?> clz = ChatActivity.class;
                Intent intent = new Intent(activity, clz);
                intent.putExtra("uin", uin);
                intent.putExtra("uintype", 1008);
                intent.putExtra("uinname", result.getString("paName"));
                activity.startActivity(intent);
            } else {
                // 跳公众账号资料卡界面
                Class<?> clz = AccountDetailActivity.class;
                Intent intent = new Intent(activity, clz);
                intent.putExtra("uin", uin);
                intent.putExtra("report_src_param_type", "");
                intent.putExtra("report_src_param_name", "");
                // If the profile screen is already running in the task, CLEAR_TOP finishes the
                // activities above it instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        } catch (JSONException e) {
            Log.d("JSPublicAccountUtil", e.getMessage());
        }
    }
}
