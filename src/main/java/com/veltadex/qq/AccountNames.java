package com.veltadex.qq;

import android.content.Context;

/**
 * 好友帐号的显示名, 取自 FriendNickName
 */
public final class AccountNames {

	public static String getName(Context context, String uin) {
		return FriendNickName.getNickName(context, uin);
	}

	public static String getDisplayName(Context context, String uin) {
		return FriendNickName.getNickName(context, uin);
	}
}
