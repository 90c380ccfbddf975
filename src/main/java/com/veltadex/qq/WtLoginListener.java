package com.veltadex.qq;

import com.tencent.mobileqq.msf.core.wtlogin.MsfWtloginServiceListener;

final class WtLoginListener extends MsfWtloginServiceListener {
	final WtLoginManager owner;

	WtLoginListener(WtLoginManager owner) {
		this.owner = owner;
	}
}
