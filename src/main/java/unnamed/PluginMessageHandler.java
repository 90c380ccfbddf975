/*
 * Android Handler that passes every message it receives to the plugin's handleMessageImp, on the
 * looper of the thread that created it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltadex.pluginterface.ReaderPluginBase;

public class PluginMessageHandler extends Handler {
    final ReaderPluginBase plugin;

    public PluginMessageHandler(ReaderPluginBase plugin) {
        this.plugin = plugin;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        this.plugin.handleMessageImp(message);
    }
}
