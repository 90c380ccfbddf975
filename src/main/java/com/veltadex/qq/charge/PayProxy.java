/*
 * Feeds the top-up screen tier data and starts payment, posting results to a Handler that the
 * caller registers. sendPayItems builds a fixed tier set locally and posts it as message 400000,
 * and notifyError posts 400001. queryUserType sends a network task whose answer goes to the
 * listener built in the constructor. setHandler must be called first: with no handler, or with one
 * already collected, results are dropped.
 */
package com.veltadex.qq.charge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veltadex.net.QueryUserTypeTask;
import com.veltadex.net.ReaderCgiListener;
import com.veltadex.web.helper.ReaderPayHelper;

import java.lang.ref.WeakReference;

import unnamed.PayInfoResponseCallback;

public class PayProxy
{
    private Context context;

    /**
     * Weak, so this proxy does not keep the screen's handler, or what it references, alive.
     */
    private WeakReference<Handler> handlerRef;
    private ReaderCgiListener cgiListener;

    /**
     * These static accessors open the private handler reference and the error path to classes
     * outside this one.
     */
    public static WeakReference getHandlerRef(PayProxy proxy) {
        return proxy.handlerRef;
    }

    public static void dispatchError(PayProxy proxy, Exception exception) {
        proxy.notifyError(exception);
    }

    public PayProxy(Context context) {
        this.cgiListener = new PayInfoResponseCallback(this);
        this.context = context;
    }

    public void queryUserType(int number, String pageCode) {
        QueryUserTypeTask task = new QueryUserTypeTask(number, pageCode);
        task.setListener(this.cgiListener, false);
        task.send();
    }

    /**
     * A nonzero number adds a leading tier whose coins and price both equal it, and drops the 2000
     * tier. For example, 0 gives 100, 1000, 2000, 5000, 10000, and 500 gives 500, 100, 1000, 5000,
     * 10000.
     */
    public void sendPayItems(int number) {
        BookCoinChargeResponse response = new BookCoinChargeResponse();
        if (number != 0) {
            response.addItem(new PayItem(number, number));
        }

        response.addItem(new PayItem(100, 100));
        response.addItem(new PayItem(1000, 1000));
        if (number == 0) {
            response.addItem(new PayItem(2000, 2000));
        }

        response.addItem(new PayItem(5000, 5000));
        response.addItem(new PayItem(10000, 10000));
        // Takes a message from the pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = 400000;
        msg.obj = response;
        if (this.handlerRef != null) {
            Handler handler = this.handlerRef.get();
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

    }

    private void notifyError(Exception exception) {
        if (handlerRef != null) {
            Handler handler = handlerRef.get();
            if (handler != null) {
                handler.sendEmptyMessage(400001);
            }
        }
    }

    public void setHandler(Handler handler) {
        this.handlerRef = new WeakReference<>(handler);
    }

    /**
     * Static, so it works without a PayProxy instance or a registered handler.
     */
    public static void startPayment(Activity activity, String number, String platform) {
        ReaderPayHelper.launchGoldCharge(activity, number, platform);
    }
}
