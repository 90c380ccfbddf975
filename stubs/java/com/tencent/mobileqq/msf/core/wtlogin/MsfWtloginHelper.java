package com.tencent.mobileqq.msf.core.wtlogin;

import android.content.Context;

import com.tencent.common.app.AppInterface;
import com.tencent.common.app.BaseApplicationImpl;

import oicq.wlogin_sdk.request.WUserSigInfo;

/**
 * Stands in for the host app's sign-in service client. The only account signed in is the one the
 * host passed to the plug-in; the service runs in this process, so binding has nothing to do.
 */
public class MsfWtloginHelper {

    public MsfWtloginHelper(Context context, MsfWtloginServiceListener listener, Object wtService) {
    }

    /** The signature of the account if it is the signed-in one, else null. */
    public WUserSigInfo GetLocalSig(String account, long sigType) {
        if (!isSignedIn(account)) {
            return null;
        }
        WUserSigInfo sigInfo = new WUserSigInfo();
        sigInfo.uin = account;
        return sigInfo;
    }

    private static boolean isSignedIn(String account) {
        AppInterface runtime = BaseApplicationImpl.getApplication().getRuntime();
        return runtime != null && account != null && account.equals(runtime.getAccount());
    }
}
