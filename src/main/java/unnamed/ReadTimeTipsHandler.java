/*
 * Handler bound to a given looper that shows a rest reminder toast. For message 1 it shows the
 * toast only when the runtime exists and the manager's tips flag is set, then clears the flag, so
 * the next message 1 does nothing until the flag is set again. Other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veltadex.ReaderPluginManager;
import com.veltadex.ReaderRuntime;
import com.veltadex.readtime.ReadTimeTipsManager;
import com.tencent.mobileqq.widget.QQToast;

public class ReadTimeTipsHandler extends Handler {

    private ReadTimeTipsManager manager;

    public ReadTimeTipsHandler(ReadTimeTipsManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                //已经显示过提示框的话就不在显示
                ReaderRuntime runtime = ReaderPluginManager.getInstance().getRuntime();
                if (runtime != null && ReadTimeTipsManager.isTipsShown(manager)) {
                    QQToast.makeText(runtime.getApp(), "眼睛累了吗，休息一下再来吧~", 5000).show();
                    ReadTimeTipsManager.setTipsShown(manager, false);
                }
                break;
            default:
                break;
        }
    }
}
