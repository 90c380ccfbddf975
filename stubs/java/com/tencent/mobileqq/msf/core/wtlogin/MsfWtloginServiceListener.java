package com.tencent.mobileqq.msf.core.wtlogin;

/**
 * Stands in for the host app's listener of its sign-in service.
 */
public class MsfWtloginServiceListener {
}
