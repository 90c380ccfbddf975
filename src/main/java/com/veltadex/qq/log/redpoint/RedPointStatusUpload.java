/*
 * Decides whether a red-point status report may be sent and, if so, sends it as a query string.
 * upload reads the stored redtouch type and checks it against the object id. For an allowed pair
 * it builds the parameters from stored task id and push, pull and click times. It then hands them
 * to a RedPointUploadTask with a ReaderConfigCallback and starts the task.
 */
package com.veltadex.qq.log.redpoint;

import android.content.Context;

import com.veltadex.config.Constant;
import com.veltadex.config.Version;
import com.veltadex.utils.SharedPrefrenceForQQ;

import unnamed.ReaderConfigCallback;

public class RedPointStatusUpload {

    public static void upload(Context context, int objId) {

        int redtouchType = SharedPrefrenceForQQ.getRedtouchType(context);

        // Allowed pairs are type 0 with objId 0, type 0 with objId 3 while
        // Constant.isReportSuccess is false, and type 1 with objId 1 or 2; any other pair, such as
        // type 1 with objId 0, returns without sending.
        boolean isCanUpload = false;
        if ((redtouchType == 0) && (objId == 0)) {
            isCanUpload = true;
        } else if ((redtouchType == 0) && (objId == 3) && (!Constant.isReportSuccess)) {
            isCanUpload = true;
        } else if ((redtouchType == 1) && (objId == 2 || objId == 1)) {
            isCanUpload = true;
        }

        if (!isCanUpload) {
            return;
        }

        String param = buildReportParams(objId, context);

        RedPointUploadTask uploadTask = new RedPointUploadTask(param);
        uploadTask.request(new ReaderConfigCallback(objId, context), true);
        uploadTask.start();
    }

    private static String buildReportParams(int objId, Context context) {

        // Builds key=value pairs joined by '&' with no URL encoding, for example
        // "platform_id=109&...&obj_id=3&pay_amt=&...&click_time=..."; pay_amt always has an empty
        // value and click_time is last, so there is no trailing '&'.
        StringBuilder sb = new StringBuilder();
        sb.append("platform_id").append("=").append(109).append("&");
        sb.append("version_id").append("=").append(Version.version).append("&");
        sb.append("task_id").append("=").append(SharedPrefrenceForQQ.getRedtouchTaskId(context)).append("&");
        sb.append("service_id").append("=").append(769).append("&");
        sb.append("service_type").append("=").append(2).append("&");
        sb.append("act_id").append("=").append(1001).append("&");
        sb.append("obj_id").append("=").append(objId).append("&");
        sb.append("pay_amt").append("=").append("&");
        sb.append("push_time").append("=").append(SharedPrefrenceForQQ.getRedtouchPushTime(context)).append("&");
        sb.append("pull_time").append("=").append(SharedPrefrenceForQQ.getRedtouchPullTime(context)).append("&");
        sb.append("click_time").append("=").append(SharedPrefrenceForQQ.getRedtouchClickTime(context));

        return sb.toString();
    }
}
