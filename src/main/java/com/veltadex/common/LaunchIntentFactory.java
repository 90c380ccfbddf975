package com.veltadex.common;

import android.content.Context;
import android.content.Intent;

import com.veltadex.config.ReadingSaver;

/**
 * 启动页没有指定目标时的入口
 */
public final class LaunchIntentFactory {

	/**
	 * 阅读页切到后台时保存的阅读intent, 用来恢复上次阅读的书; 没有时返回null
	 */
	public static Intent createLaunchIntent(Context context) {
		return ReadingSaver.readSavedIntent(context);
	}
}
