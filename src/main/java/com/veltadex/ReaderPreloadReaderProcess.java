/*
 * Receives the preload broadcast and, when the intent's middle-page flag is true, rebroadcasts all
 * its extras under the middle-page preload action; otherwise it only logs.
 */
package com.veltadex;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.pluginsdk.PluginBroadcastReceiver;
import com.tencent.qphone.base.util.QLog;

/**
 * 负责启动预加载进程创建
 * 
 */
public class ReaderPreloadReaderProcess extends PluginBroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		if (QLog.isColorLevel()) {
			QLog.i("ReaderPreloadReaderProcess", 2, "PreLoadReader onReceive");
		}

		// 中间页进程：将预加载广播连同其参数转发出去
		if (intent.getBooleanExtra("isMiddlePagePreloadProcess", false)) {
			// Extras are copied onto the new intent so that its receivers get the original
			// parameters.
			Intent broadCastIntent = new Intent(
					"com.tencent.mobileqq.middlePagePreloadProcess");
			broadCastIntent.putExtras(intent.getExtras());
			context.sendBroadcast(broadCastIntent);

			if (QLog.isColorLevel()) {
				QLog.i("ReaderPreloadReaderProcess", 2, "isMiddlePagePreloadProcess");
			}
		}
	}
}
