/*
 * Keeps a single instance that holds the host bridge obtained at construction. It asks the host to
 * re-create the login ticket, or to return the skey, for the uin stored in Config. login stores
 * the caller's Handler only when the host accepts the request. The handler is then exposed through
 * getCallbackHandler until clearCallbackHandler sets it back to null.
 */
package com.veltadex.qq;

import android.content.Context;
import android.os.Handler;

import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.pluginterface.ReaderHostBridge;
import com.veltadex.pluginterface.ReaderHostGenerator;

import unnamed.LoginServiceMessageCallback;

/**
 * 调用登录服务的相关接口
 * 
 *
 */
public class LoginServiceHelper {
    // 调用QQ的登录的seviec
    private ReaderHostBridge host;
    private Handler callbackHandler;
    private static LoginServiceHelper instance;

    private LoginServiceHelper() {
        // host may be null; login then returns false and getLoginSKey returns "".
        host = ReaderHostGenerator.getReaderHost();
    }

    public synchronized static LoginServiceHelper getInstance() {
        if (instance == null) {
            instance = new LoginServiceHelper();
        }
        return instance;
    }

    public void clearCallbackHandler() {
        callbackHandler = null;
    }

    public boolean login(Context ctx, Handler handler) {
        if (host != null) {
            boolean flag = true;
            String uin = Config.UserConfig.getUin(ctx);
            try {
                // An exception from the host counts as failure, just like a false result, and in
                // either case the handler stored earlier is kept.
                flag = host.recreateTicket(uin, new LoginServiceMessageCallback(this));
            } catch (Exception e) {
                flag = false;
            }
            if (flag) {
                this.callbackHandler = handler;
            }
            return flag;
        }
        return false;
    }

    /**
     * 重新取票(sid): 与 login 相同, 结果送到 handler
     */
    public boolean recreateSid(Context ctx, Handler handler) {
        return login(ctx, handler);
    }

    public void reset() {
    }
    
    /**
     * 
     * @param ctx
     * @return 返回skey，失败返回空
     */
    public String getLoginSKey(Context ctx){
        if(host == null){
            Log.error("LoginServiceHelper", "getLoginSKey,mHost is null");
            return "";
        }
        
        String skey = "";
        try {
            String uin = Config.UserConfig.getUin(ctx);
            // On an exception the empty default is returned, the same as when host is null.
            skey = host.getSKey(uin);
        } catch (Exception e) {
            Log.error("LoginServiceHelper", "getLoginSKey error:" + e.toString());
        }
        return skey;
    }

    public static Handler getCallbackHandler(LoginServiceHelper helper) {
        return helper.callbackHandler;
    }
}
