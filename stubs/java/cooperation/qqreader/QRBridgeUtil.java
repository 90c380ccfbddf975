package cooperation.qqreader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.msf.core.wtlogin.MsfWtloginHelper;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * Stands in for the host app's bridge to the reader plug-in: it keeps the plug-in's runtime and
 * hands out the sign-in tickets (sid, vkey, skey) of the signed-in account.
 */
public class QRBridgeUtil {

    private static AppInterface sRuntime;

    public static void initRuntime(AppInterface runtime) {
        sRuntime = runtime;
    }

    public static String getSid(String uin) {
        return getTicket(uin, 524288);
    }

    public static String getVkey(String uin) {
        return getTicket(uin, 131072);
    }

    public static String getSKey(String uin) {
        return getTicket(uin, 4096);
    }

    /**
     * Asks for new tickets of the account. The stand-in's tickets stay valid for the process, so
     * the callback just gets a message on the main thread. False, with no callback, when the
     * account is not the signed-in one.
     */
    public static boolean recreateTicket(String uin, final Handler.Callback callback) {
        if (new MsfWtloginHelper(null, null, null).GetLocalSig(uin, 16L) == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.handleMessage(Message.obtain());
            }
        });
        return true;
    }

    /** The ticket of the given type for the signed-in account, "" for another account. */
    private static String getTicket(String uin, int type) {
        WUserSigInfo sigInfo = new MsfWtloginHelper(null, null, null).GetLocalSig(uin, 16L);
        return sigInfo == null ? "" : new String(WtloginHelper.GetTicketSig(sigInfo, type));
    }
}
