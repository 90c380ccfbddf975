package com.tencent.biz.webviewplugin;

import android.app.Activity;
import android.content.Intent;

import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.activity.ForwardRecentActivity;
import com.tencent.mobileqq.webviewplugin.WebUiUtils;

/**
 * Stands in for the host app's sharing of a web page. shareUrl is the link the page asked to
 * share (null until it does); doShare hands it to the host's share screen.
 */
public class Share {

    private final AppInterface app;
    private Activity activity;
    public String shareUrl;

    public Share(AppInterface app, Activity activity) {
        this.app = app;
        this.activity = activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The URL of the page the activity shows. */
    public String getCurrentUrl() {
        return activity instanceof WebUiUtils.WebUiMethodInterface ? ((WebUiUtils.WebUiMethodInterface) activity).getUrl() : null;
    }

    /** Shares shareUrl to a channel: 1 a QQ chat, 2 Qzone, 3 a WeChat chat, 4 WeChat moments. */
    public void doShare(String summary, int channel, boolean toWeChat) {
        Intent intent = new Intent(activity, ForwardRecentActivity.class);
        intent.putExtra("url", shareUrl);
        intent.putExtra("desc", summary);
        intent.putExtra("share_channel", channel);
        intent.putExtra("uin", app.getAccount());
        activity.startActivity(intent);
    }
}
