package cooperation.qzone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Stands in for the host app's Qzone entry: sharing a picture opens the host's Qzone publisher
 * with the picture, title and summary.
 */
public class QZoneHelper {

    public static final String ACTION_PUBLISH = "com.tencent.mobileqq.qzone.PUBLISH";

    public static void a(Activity activity, UserInfo user, String imagePath, String title, String summary, int requestCode) {
        Intent intent = new Intent(ACTION_PUBLISH);
        intent.putExtra("uin", user.a);
        intent.putExtra("title", title);
        intent.putExtra("summary", summary);
        intent.setData(Uri.fromFile(new File(imagePath)));
        activity.startActivityForResult(intent, requestCode);
    }

    /** The Qzone user who shares. */
    public static class UserInfo {

        public String a;

        public static UserInfo a() {
            return new UserInfo();
        }
    }
}
