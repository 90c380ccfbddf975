/*
 * Carries one business update so that it can be posted and delivered later. run hands the stored
 * type, success flag and data to the observer's onUpdate, so the observer must not be null by then
 * or run throws.
 */
package unnamed;

import com.veltadex.sso.ReaderBusinessHandler;
import com.tencent.mobileqq.app.BusinessObserver;

import mqq.os.MqqHandler;

public class BusinessUpdateRunnable implements Runnable {
    ReaderBusinessHandler handler;
    BusinessObserver observer;
    int type;
    MqqHandler callbackHandler;
    boolean isSuccess;
    Object data;

    public BusinessUpdateRunnable(ReaderBusinessHandler handler, BusinessObserver observer, int type, MqqHandler callbackHandler, boolean isSuccess, Object data) {
        this.handler = handler;
        this.observer = observer;
        this.type = type;
        this.callbackHandler = callbackHandler;
        this.isSuccess = isSuccess;
        this.data = data;
    }

    @Override
    public void run() {
        observer.onUpdate(type, isSuccess, data);
    }
}
