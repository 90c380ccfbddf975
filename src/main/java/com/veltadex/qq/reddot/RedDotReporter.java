package com.veltadex.qq.reddot;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltadex.AppConfig;
import com.veltadex.common.AppInfo;

import java.util.Iterator;
import java.util.Set;

public final class RedDotReporter {
	public static void report(Context context, int objId) {
		SharedPreferences settings = context.getSharedPreferences("QR_SETTING", 0);
		// The default of -1 matches no branch below, so nothing is reported until a type is
		// stored.
		int redTouchType = settings.getInt("QR_REDTOUCH_TYPE", -1);
		// Type 0 reports obj 0, and obj 3 only until a response sets AppConfig.initialized. Type 1
		// reports obj 1 or 2.
		if(redTouchType == 0 && objId == 0 || redTouchType == 0 && objId == 3 && !AppConfig.initialized || redTouchType == 1 && (objId == 2 || objId == 1)) {
			StringBuilder query = new StringBuilder();
			Set taskIds = context.getSharedPreferences("QR_SETTING", 0).getStringSet("QR_REDTOUCH_TASK_ID", (Set)null);
			StringBuilder taskIdList = new StringBuilder();
			if(taskIds != null) {
				Iterator iterator = taskIds.iterator();

				while(iterator.hasNext()) {
					String taskId = (String)iterator.next();
					// Joined as "a_b_" and trimmed below to "a_b". Set order, and so ID order, is
					// not fixed.
					taskIdList.append(taskId).append("_");
				}
			}

			query.append("platform_id=109&");
			query.append("version_id=").append(AppInfo.versionId).append("&");
			// The task_id parameter is left out entirely when no IDs are stored.
			if(taskIdList.toString().length() > 0) {
				query.append("task_id=").append(taskIdList.toString().substring(0, -1 + taskIdList.length())).append("&");
			}

			query.append("service_id=769&");
			query.append("service_type=2&");
			query.append("act_id=1001&");
			query.append("obj_id=").append(objId).append("&");
			query.append("pay_amt=&");
			// Missing times are sent as 0.
			query.append("push_time=").append(context.getSharedPreferences("QR_SETTING", 0).getInt("QR_REDTOUCH_PUSHTIME", 0)).append("&");
			query.append("pull_time=").append(context.getSharedPreferences("QR_SETTING", 0).getInt("QR_REDTOUCH_PULLTIME", 0)).append("&");
			// Last parameter, so no trailing "&".
			query.append("click_time=").append(context.getSharedPreferences("QR_SETTING", 0).getInt("QR_REDTOUCH_CLICKTIME", 0));
			String params = query.toString();
			RedDotRequest request = new RedDotRequest(params);
			request.setCallback(new RedDotCallback(objId, context));
			request.start();
		}

	}
}
