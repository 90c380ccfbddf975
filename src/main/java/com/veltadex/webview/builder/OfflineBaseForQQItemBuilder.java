/*
 * Abstract base builder for QQ-hosted reader pages that keeps its own copies of the constructor
 * arguments alongside the ones the parent stores. It handles one message id by building a
 * bookshelf menu from JSON and routing item clicks to a JavaScript callback. It also ties the
 * shared BookShelfProxy singleton to the page's lifetime: a_2 attaches the activity and handler,
 * and b_2 detaches them, both only for two bookType values. Any other message id is left for the
 * caller to handle.
 */
package com.veltadex.webview.builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.veltadex.config.Log;
import com.veltadex.qq.mark.BookShelfProxy;
import com.veltadex.view.linearmenu.LinearMenuForBookshelf;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsMenuClickListener;

public abstract class OfflineBaseForQQItemBuilder extends ReaderWebViewBaseBuilder {
    protected Intent intent;
    protected int bookType;
    protected Context context;
    protected Activity activity;
    protected Activity ownerActivity;
    protected Handler handler;
    protected Resources resources;

    public OfflineBaseForQQItemBuilder(Context context, Activity activity, Activity outActivity, Handler handler, Intent intent, Resources resources, PluginInterface pluginInterface, AppInterface appInterface) {
        super(context, activity, outActivity, handler, intent, resources, pluginInterface, appInterface);
        this.context = context;
        this.activity = activity;
        this.ownerActivity = outActivity;
        this.handler = handler;
        this.intent = intent;
        this.resources = resources;
    }

    @Override
    public void a(Bundle bundle) {
        // Android accepts requestWindowFeature only before the window's content is added, so this
        // must run ahead of super.a.
        this.activity.requestWindowFeature(1);
        super.a(bundle);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returns true only for message id 100020; every other id returns false.
        boolean handled = true;
        switch (message.what) {
            case 100020:
                showDetailDialog(message);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public void showDetailDialog(Message message) {
        try {
            // A finishing or missing activity cannot host a new window, so the menu is silently
            // skipped.
            if (!(this.activity == null || this.activity.isFinishing())) {
                // message.obj must be a JSON string. Only JSONException is caught, for example
                // when the text is malformed or has no "callback" key.
                String json = (String) message.obj;
                JSONObject jsonObject = new JSONObject(json);
                String jsCallbackName = jsonObject.getString("callback");
                // An empty callback name shows no menu, because clicks would have nowhere to
                // report. For {"callback":"onPick",...}, the listener is built with "onPick" and
                // the original message.
                if (!TextUtils.isEmpty(jsCallbackName)) {
                    LinearMenuForBookshelf linearMenuForBookshelf = new LinearMenuForBookshelf(this.activity);
                    linearMenuForBookshelf.setMenuData(jsonObject);
                    // The listener receives this builder, the callback name and the message, so a
                    // click can be tied back to the page request that opened the menu.
                    linearMenuForBookshelf.setOnMenuItemClickListener(new JsMenuClickListener(this, jsCallbackName, message));
                    linearMenuForBookshelf.show();
                }
            }
        } catch (JSONException e) {
            Log.error("WebViewBaseBuilder", "JS_ENV_SHOW_DETAIL_DIALOG Failed to parse json str,json=" + message.obj);
        }
    }

    @Override
    public void a_2() {
        super.a_2();
        // Attaching happens after super.a_2, and only for bookType 100000 or 100001. Failures are
        // printed and swallowed, so the page still starts.
        if (this.bookType == 100000 || this.bookType == 100001) {
            try {
                BookShelfProxy.getInstance().attach(this.activity, this.handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void b_2() {
        super.b_2();
        // Mirrors a_2 with the same bookType test, so the proxy is detached only for the types
        // that attached it.
        if (this.bookType == 100000 || this.bookType == 100001) {
            try {
                BookShelfProxy.getInstance().detach();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
