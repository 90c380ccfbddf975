/*
 * Coordinates following the public account. showFollowDialog either shows FollowDialog or goes
 * straight to the callback. requestFollow sends a FollowRequest, and the NetCallback methods turn
 * the reply into a broadcast with action com.veltadex.follow.publicaccount and a boolean extra.
 * The shared instance holds the context and a requesting flag, so only one request runs at a time;
 * the context saved by requestFollow is used for the broadcasts and returned by getContext.
 * queryFollowStatus separately refreshes the stored follow flag from the host through the plugin
 * bridge.
 */
package com.veltadex.qq.publicaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veltadex.common.AccountUtils;
import com.veltadex.common.DebugLog;
import com.veltadex.net.NetCallback;
import com.veltadex.net.NetRequest;
import com.veltadex.net.http.HttpUtils;
import com.veltadex.qq.offline.OfflineBaseActivityForQQ;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowManager implements NetCallback {
    public static volatile FollowManager instance = null;
    private Context context;
    private boolean requesting = false;

    /**
     * Double-checked locking on the volatile field creates the instance at most once.
     */
    public static FollowManager getInstance() {
        if (instance == null) {
            synchronized (FollowManager.class) {
                if (instance == null) {
                    instance = new FollowManager();
                }
            }
        }
        return instance;
    }

    public static void showFollowDialog(Activity activity, FollowDialog.FollowDialogCallback callback) {
        FollowDialog dialog = new FollowDialog(activity);
        dialog.setCallback(callback);
        // The dialog is skipped when the account is already followed or prompting is disabled. The
        // callback then runs at once, so callers continue just as they would after a dismissal.
        if (AccountUtils.isPublicAccountFollowed(activity) || !AccountUtils.isFollowPromptEnabled(activity)) {
            if (callback != null) {
                callback.onDismissed();
            }
        } else {
            dialog.show();
        }
    }

    // Asks the host app through the plugin bridge whether the public account is followed.
    public static void queryFollowStatus(Context context, PluginInterface pluginInterface) {
        // A null argument falls back to the static interface from OfflineBaseActivityForQQ. If
        // both are null, only a trace is logged.
        if (pluginInterface == null) {
            pluginInterface = OfflineBaseActivityForQQ.pluginInterface;
        }
        if (pluginInterface != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("CommondType", 1);
            bundle.putString("uin", "100000001");
            Bundle transfer = pluginInterface.transfer("veltadex_plugin_cmd", bundle);
            // A null reply from the host leaves the stored follow flag unchanged.
            if (transfer != null) {
                AccountUtils.setPublicAccountFollowed(context, transfer.getBoolean("get_publicaccountinfo"));
                return;
            }
            return;
        }
        DebugLog.trace();
    }

    public final void requestFollow(Context context) {
        // Calls made while a request is in flight are ignored, and so is their context. onResponse
        // or onError clears the flag.
        if (!this.requesting) {
            this.context = context;
            NetRequest request = new FollowRequest();
            request.setCallback(this);
            request.start();
            this.requesting = true;
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public final void onResponse(NetRequest request, InputStream inputStream, int statusCode) {
        Intent intent = new Intent();
        intent.setAction("com.veltadex.follow.publicaccount");
        try {
            // The body is read as gzip-compressed JSON. A ret of 0 reports true and is also
            // persisted; any other ret, or an IO or JSON failure, reports false.
            JSONObject requestJson = new JSONObject(HttpUtils.readToString(new GZIPInputStream(inputStream)));
            if (requestJson.optInt("ret") == 0) {
                intent.putExtra("follow_public_account_status", true);
                AccountUtils.setPublicAccountFollowed(this.context, true);
            } else {
                intent.putExtra("follow_public_account_status", false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            intent.putExtra("follow_public_account_status", false);
        } catch (JSONException e) {
            e.printStackTrace();
            intent.putExtra("follow_public_account_status", false);
        } finally {
            // The finally block clears the flag and broadcasts on every path, so receivers always
            // get a result. Because the broadcast is sticky, a receiver registered later still
            // sees it.
            this.requesting = false;
            this.context.sendStickyBroadcast(intent);
        }
    }

    @Override
    public final void onError(NetRequest request, Exception exception) {
        Intent intent = new Intent();
        intent.setAction("com.veltadex.follow.publicaccount");
        intent.putExtra("follow_public_account_status", false);
        this.context.sendBroadcast(intent);
        this.requesting = false;
    }
}
