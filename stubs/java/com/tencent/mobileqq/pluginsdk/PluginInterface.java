package com.tencent.mobileqq.pluginsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.activity.ForwardRecentActivity;
import com.tencent.mobileqq.activity.SplashActivity;
import com.tencent.mobileqq.pluginsdk.ipc.RemoteResultCallback;
import com.tencent.mobileqq.redtouch.RedAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the host app's command channel to the plug-in. Each "CommondType" the plug-in
 * sends is answered from the host's own state: followed public accounts, red touches by path and
 * the host preferences kept for the plug-in.
 */
public class PluginInterface {

    final Context context;
    private final String nickName;
    private final Set<String> followedAccounts = new HashSet<String>();
    private final Map<String, RedAppInfo> redTouches = new HashMap<String, RedAppInfo>();

    PluginInterface(Context context, Bundle launchExtras) {
        this.context = context;
        this.nickName = launchExtras == null ? null : launchExtras.getString("nickname");
    }

    public String getUin() {
        return BaseApplicationImpl.getApplication().getRuntime().getAccount();
    }

    public String getNickName() {
        return nickName;
    }

    public Bundle transfer(String cmd, Bundle params) {
        Bundle result = new Bundle();
        switch (params.getInt("CommondType")) {
            case 1:
                // follow status of the reader's public account
                result.putBoolean("get_publicaccountinfo", followedAccounts.contains(params.getString("uin")));
                return result;
            case 3:
                // the host's share screen
                Intent share = new Intent(context, ForwardRecentActivity.class);
                share.putExtras(params);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(share);
                return null;
            case 5:
                Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(params.getString("url")));
                view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(view);
                return null;
            case 6:
                // back to the chat list, telling which book was being read
                Intent chat = new Intent(context, SplashActivity.class);
                chat.setAction("com.tencent.mobileqq.action.MAINACTIVITY");
                chat.putExtras(params);
                chat.putExtra("tab_index", 0);
                chat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(chat);
                return null;
            case 7:
                RedAppInfo info = redTouches.get(params.getString("path"));
                result.putParcelable("redTouchInfo", info == null ? null : copy(info));
                return result;
            case 8:
                RedAppInfo clicked = redTouches.get(params.getString("path"));
                if (clicked != null) {
                    clicked.setiNewFlag(0);
                }
                return null;
            case 9:
                result.putBoolean("publicaccount_is_follow", followedAccounts.contains(params.getString("publicaccount_uin")));
                return result;
            case 10:
                result.putBoolean("isFollow", followedAccounts.contains(params.getString("publicaccount_uin")));
                return result;
            case 11:
                ArrayList<RedAppInfo> infos = new ArrayList<RedAppInfo>();
                for (String path : params.getStringArrayList("pathList")) {
                    if (redTouches.containsKey(path)) {
                        infos.add(copy(redTouches.get(path)));
                    }
                }
                result.putParcelableArrayList("redTouchInfoList", infos);
                return result;
            case 13:
                result.putInt("VALUE_QR_SP", preferences().getInt(params.getString("KEY_QR_SP"), params.getInt("VALUE_QR_SP_DEFAULT")));
                return result;
            case 14:
                preferences().edit().putInt(params.getString("KEY_QR_SP"), params.getInt("VALUE_QR_SP")).apply();
                return null;
            case 15:
                result.putBoolean("VALUE_QR_SP", preferences().getBoolean(params.getString("KEY_QR_SP"), params.getBoolean("VALUE_QR_SP_DEFAULT")));
                return result;
            case 16:
                preferences().edit().putBoolean(params.getString("KEY_QR_SP"), params.getBoolean("VALUE_QR_SP")).apply();
                return null;
            case 10001:
                // follows the public account
                followedAccounts.add(params.getString("publicaccount_uin"));
                result.putBoolean("isSuccess", true);
                return result;
            default:
                return null;
        }
    }

    /** Runs the command like transfer and answers on the main thread. */
    public void transferAsync(String cmd, Bundle params, final RemoteResultCallback callback) {
        final Bundle result = transfer(cmd, params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(result);
            }
        });
    }

    /**
     * A red touch the host received from its server: kept by its path and announced to the
     * plug-in with the host's red touch push broadcast.
     */
    public void putRedTouch(RedAppInfo info) {
        redTouches.put(info.getPath(), info);
        context.sendBroadcast(new Intent("com.tencent.redpoint.broadcast.push"));
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("qr_plugin_host_sp", Context.MODE_PRIVATE);
    }

    /** The plug-in gets its own copy, as across the host's process boundary. */
    private static RedAppInfo copy(RedAppInfo info) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(info, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(RedAppInfo.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
