package mqq.app;

import android.content.Intent;

/**
 * Stands in for the host app's events to a tool process: account actions and exiting.
 */
public interface IToolProcEventListener {

    boolean onReceiveAccountAction(String action, Intent intent);

    boolean onReceiveLegalExitProcAction();

    void onBeforeExitProc();
}
