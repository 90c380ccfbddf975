/*
 * Lets a page edit a status for a book, read the stored user preference, join a group, open host
 * screens, and share a book or page. Activities are launched from the activity passed in, and the
 * plugin interface is handed to the share dialogs. doMoreState and sendOnlineBook cast that
 * activity to PluginActivity, so they need it to be one.
 */
package com.veltadex.qq.web.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.veltadex.qq.QqBookIntents;
import com.veltadex.qq.share.QqShare;
import com.veltadex.qq.share.ShareDialog;
import com.veltadex.common.PreferenceHelper;
import com.veltadex.view.ReaderToast;
import com.veltadex.web.js.bridge.BaseJsInterface;
import com.tencent.mobileqq.pluginsdk.PluginActivity;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

public class JSSns extends BaseJsInterface {
    private Activity activity;
    private PluginInterface pluginInterface;
    private ShareDialog shareDialog;

    public JSSns(Activity act, PluginInterface plu) {
        this.activity = act;
        this.pluginInterface = plu;
    }

    public void doMoreState(String bid, String cid) {
        try {
            // bid must parse as a long. A bad bid, an activity that is not a PluginActivity, or a
            // failed launch all fall into the empty catch, so the page gets no sign of them.
            Intent intent = QqBookIntents.buildListActionIntent(Long.valueOf(bid), cid);
            intent.setClassName(((PluginActivity) activity).getOutActivity(),
                    "com.tencent.mobileqq.richstatus.EditActivity");
            // The result comes back through the activity's onActivityResult with request code
            // 100005.
            activity.startActivityForResult(intent, 100005);
        } catch (Exception e) {
        }
    }

    /**
     * For example, a stored 5 is returned as "0".
     */
    public String getUserPref() {
        int prefInt = PreferenceHelper.readPref(activity);
        // only the known preference values 0, 1 and 2 are passed on
        if (prefInt != 0 && prefInt != 1 && prefInt != 2) {
            prefInt = 0;
        }
        return String.valueOf(prefInt);
    }

    public void joinQQGroup(String groupKey) {
        Activity context = activity;
        Intent intent = new Intent();
        // The group key is appended as-is as the last, k, parameter of the encoded inner URL. If
        // no app handles the scheme, startActivity throws and the call quietly does nothing.
        intent.setData(Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq" + ".com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid" + "%26k%3D"
                        + groupKey));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void jumpToQQSplash(String p) {
        Intent intent = new Intent("com.tencent.ChooseBookActivity");
        intent.putExtra("to_uin", p);
        // This launch has no try, so if no activity answers the action the exception goes back to
        // the caller.
        activity.startActivity(intent);
    }

    public void jumpToQQSplashNoUin() {
        Intent intent = new Intent("com.tencent.UserguideActivity");
        intent.putExtra("from_type", "qq_reader");
        activity.startActivity(intent);
    }

    public void sendOnlineBook(String bid) {
        QqShare.shareBook((PluginActivity) activity, bid, "");
    }

    public void sendOnlineBookFailed(String msg) {
        ReaderToast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The callback argument is not used; each call replaces the dialog held in shareDialog.
     */
    public void shareBook(String bid, String title, String callback) {
        shareDialog = new ShareDialog(activity, title, bid, pluginInterface);
        shareDialog.show();
    }

    public void sharePage(String title, String desc, String panelType, String iconUrl) {
        new ShareDialog(activity, title, desc, panelType, iconUrl, pluginInterface).show();
    }
}
