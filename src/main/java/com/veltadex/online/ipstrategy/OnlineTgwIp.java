/*
 * Holds an APN name, its location and an IP address, set once in the constructor and read through
 * getters.
 */
package com.veltadex.online.ipstrategy;

public class OnlineTgwIp {
	private String mApn;
	private String mApnLocation;
	private String mIpAddress;

	public OnlineTgwIp(String apn, String location, String ip) {
		super();
		this.mApn = apn;
		this.mApnLocation = location;
		this.mIpAddress = ip;
	}

	public String getApn() {
		return mApn;
	}

	public String getIpAddress() {
		return mIpAddress;
	}

	public String getLocation() {
		return mApnLocation;
	}

	/**
	 * Case-sensitive substring test: a null APN, or one without lowercase "wifi", gives false, so
	 * "WIFI" is false and "cmwifi" is true.
	 */
	public boolean isWifi() {
		return (mApn == null || mApn.indexOf("wifi") == -1) ? false : true;
	}
}
