/*
 * Relays any message it receives to the helper's callback handler as empty message 29999, provided
 * that handler is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltadex.qq.LoginServiceHelper;

public class LoginServiceMessageCallback implements Handler.Callback {
    final LoginServiceHelper helper;

    public LoginServiceMessageCallback(LoginServiceHelper helper) {
        this.helper = helper;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message msg) {
        if (LoginServiceHelper.getCallbackHandler(this.helper) != null) {
            LoginServiceHelper.getCallbackHandler(this.helper).sendEmptyMessage(29999);
            return true;
        }
        // True is returned in both branches, so the Handler's own handleMessage never runs for
        // messages given to this callback.
        return true;
    }
}
