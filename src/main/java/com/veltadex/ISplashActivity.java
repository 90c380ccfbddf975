/*
 * Launch screen that finishes itself at once: it moves the old book database into place, lets the
 * subclass prepare, applies the launch extras if the base class has not, and starts whatever
 * intent the subclass resolves.
 */
package com.veltadex;

import android.content.Intent;
import android.os.Bundle;

import com.veltadex.common.AccountUtils;
import com.veltadex.common.DebugLog;
import com.veltadex.qq.QqBookIntents;

import java.io.File;

/**
 * 启动页基类, 由子类决定跳转的目标页
 */
public abstract class ISplashActivity extends ReaderBaseActivity {

	protected static String TAG = "SplashActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DebugLog.init();
		// move the old book database if it has not been moved yet
		File bookFrom = new File(AppConfig.defaultBookDbPath);
		File bookTo = new File(AppConfig.bookmarkDbPath);
		File cloudGiftVersionFile = new File(AppConfig.cloudGiftVersionDbPath);
		if (!bookTo.exists()) {
			if (bookFrom.exists()) {
				bookFrom.renameTo(bookTo.getAbsoluteFile());
			}
			// Runs whenever the bookmark database is absent, even when there was no file to move.
			AccountUtils.Login.setUin(0L);
		}

		prepare();

		Intent intent = null;

		// ReaderBaseActivity.onCreate may already have applied these extras on the first launch;
		// the flag prevents a second pass.
		if (extrasHandled == false) {
			final Bundle extras = getIntent().getExtras();
			if (null != extras) {
				QqBookIntents.handleLaunchParams(this, extras);
				AppConfig.initPaths(AccountUtils.Login.getAccountId(this));
				extrasHandled = true;
			}
		}

		intent = resolveIntent(getIntent());

		if (intent != null) {
			startActivity(intent);
		}

		finish();

	}

	public abstract void prepare();

	/**
	 * 派发, 根据情况派发到对应activity
	 */
	public abstract Intent resolveIntent(Intent intent);

}
