/*
 * Maps two message codes to the config manager: 10001 pushes config and 10002 pulls it, and other
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltadex.dtask.service.ReaderConfigServiceManager;

/**
 * 响应配置相关消息
 */
public class ReaderConfigHandler extends Handler {
    final ReaderConfigServiceManager manager;

    /**
     * Uses the no-argument Handler constructor, so messages run on the Looper of the thread that
     * creates it.
     */
    public ReaderConfigHandler(ReaderConfigServiceManager readerConfigServiceManager) {
        this.manager = readerConfigServiceManager;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        switch (message.what) {
            case 10001:
                this.manager.pushConfig();
                return;
            case 10002:
                this.manager.pullConfig();
                return;
            default:
                return;
        }
    }
}
