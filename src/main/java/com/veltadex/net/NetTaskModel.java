/*
 * A process-wide singleton that receives network task callbacks and turns them into messages on
 * the handler of the currently attached activity. attach stores the application context and the
 * activity's handler, and detach clears both, after which callbacks post nothing. Type 1 data is
 * parsed as an update; when it carries an app update, it is stored in Config.ServerConfig before
 * being posted. Type 2 only posts a message.
 */
package com.veltadex.net;

import android.content.Context;
import android.os.Handler;

import com.veltadex.ReaderBaseActivity;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.protocol.Update;

import java.io.InputStream;

/**
 * 网络请求model
 * */
public class NetTaskModel implements ReaderNetListener {
    private static volatile NetTaskModel instance = null;

    Context context;

    private volatile Handler handler;

    private NetTaskModel() {

    }

    public static NetTaskModel getInstance() {
        // Double-checked locking; the volatile field makes the second read see a fully built
        // instance.
        if (instance == null) {
            synchronized (NetTaskModel.class) {
                if (instance == null) {
                    instance = new NetTaskModel();
                }
            }
        }
        return instance;
    }
    
    public void attach(ReaderBaseActivity activity) {
        // The application context, not the activity, is kept, so the singleton does not keep the
        // activity reachable.
        context = activity.getContext().getApplicationContext();
        handler = activity.getHandler();
    }

    public void detach() {
        context = null;
        handler = null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onError(NetTask task, final Exception ex) {
        // Reading the field once means a concurrent detach cannot null it between the check and
        // the send.
        Handler h = handler;
        if (null != h)
            h.sendMessage(h.obtainMessage(10004));
    }

    @Override
    public void onReceiveData(NetTask task, final InputStream is, final int networkState, final int type) {
        Handler h = handler;
        switch (type) {
            case 1:
                try {
                    // A parse failure is caught below and reported as 10002, the same as a result
                    // without an app update.
                    Update update = Update.parse(context, is);
                    if (update == null || update.getAppUpdate() == null) {
                        if (null != h)
                            h.obtainMessage(10002).sendToTarget();
                    } else {
                        String appUpadte = update.getAppUpdate();
                        // Config is written before the message is sent, so the receiver can read
                        // these fields.
                        Config.ServerConfig.appUpdate = appUpadte;
                        Config.ServerConfig.updateMessage = update.getUpdateMessage();
                        Config.ServerConfig.updateVersion = update.getUpdateVersion();
                        if (appUpadte != null && null != h)
                            h.sendMessage(h.obtainMessage(10001, appUpadte));
                    }
                } catch (Exception ex) {
                    Log.printErrStackTrace("onConnectionRecieveData", "read xml error", ex);
                    if (null != h)
                        h.obtainMessage(10002, null).sendToTarget();
                }
                break;
            case 2:
                if (null != h)
                    h.sendMessage(h.obtainMessage(10003));
                break;
            default:
                break;
        }
    }

}
