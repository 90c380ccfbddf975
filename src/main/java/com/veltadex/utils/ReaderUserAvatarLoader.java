package com.veltadex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AvatarHeadReceiver;

/**
 * 用户头像：向宿主广播 com.tencent.qqhead.getheadreq（uinList）索取头像文件，宿主以
 * com.tencent.qqhead.getheadresp（uinList, headPathList）应答，由AvatarHeadReceiver交给等待的监听。
 * 取到的路径在进程内按uin缓存。
 */
public class ReaderUserAvatarLoader {

	/**
	 * 头像文件的本地路径。
	 */
	public interface GetUserAvatarListener {
		void onAvatarLoaded(String avatarPath);

		default void onAvatarPathReady(String avatarPath) {
			onAvatarLoaded(avatarPath);
		}
	}

	private static final HashMap<String, String> avatarPathCache = new HashMap<String, String>();

	private final Context context;
	private final ArrayList<String> pendingUins = new ArrayList<String>();
	private final HashMap<String, WeakReference<GetUserAvatarListener>> listenerMap = new HashMap<String, WeakReference<GetUserAvatarListener>>();
	private AvatarHeadReceiver headReceiver;

	public ReaderUserAvatarLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ArrayList<String> getPendingUins(ReaderUserAvatarLoader loader) {
		return loader.pendingUins;
	}

	public static HashMap<String, String> getAvatarPathCache() {
		return avatarPathCache;
	}

	public static HashMap<String, WeakReference<GetUserAvatarListener>> getListenerMap(ReaderUserAvatarLoader loader) {
		return loader.listenerMap;
	}

	/**
	 * 已缓存且文件还在时立即回调，否则向宿主索取，应答到来时回调。
	 */
	public void getUserAvatar(String uin, GetUserAvatarListener listener) {
		String path = avatarPathCache.get(uin);
		if (path != null && new File(path).exists()) {
			listener.onAvatarLoaded(path);
			return;
		}
		if (headReceiver == null) {
			headReceiver = new AvatarHeadReceiver(this);
			context.registerReceiver(headReceiver, new IntentFilter("com.tencent.qqhead.getheadresp"));
		}
		if (!pendingUins.contains(uin)) {
			pendingUins.add(uin);
		}
		listenerMap.put(uin, new WeakReference<GetUserAvatarListener>(listener));
		ArrayList<String> uinList = new ArrayList<String>();
		uinList.add(uin);
		Intent intent = new Intent("com.tencent.qqhead.getheadreq");
		intent.putStringArrayListExtra("uinList", uinList);
		context.sendBroadcast(intent);
	}
}
