/*
 * Handler that, for message code 1000 carrying a Context in obj, loads the user configuration
 * through the manager and writes it back with that context; other messages are ignored.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veltadex.dtask.service.UserConfigServiceManager;

public class ConfigWriteHandler extends Handler {
  final UserConfigServiceManager manager;
  
  public ConfigWriteHandler(UserConfigServiceManager manager) {
    this.manager = manager;
  }
  
  public void handleMessage(Message message) {
    if (message.what == 1000) {
      if (message.obj instanceof Context) {
        Context context = (Context) message.obj;
        UserConfigServiceManager.loadConfig(manager, context).writeConfig(context);
      }
    }
  }
}
