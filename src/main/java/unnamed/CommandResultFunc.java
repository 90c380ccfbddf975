/*
 * Rx step that turns a command result string into a Boolean and re-enables preloading, which
 * UpdateInfoQueryFunc turns off before its query.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.reader.controller.QRReaderManager;

import rx.functions.Func1;

public class CommandResultFunc implements Func1 {
    final QRReaderManager manager;

    public CommandResultFunc(QRReaderManager qrReaderManager) {
        this.manager = qrReaderManager;
    }

    public Object call(Object commandResult) {
        return checkCommandResult((String) commandResult);
    }

    public Boolean checkCommandResult(String commandResult) {
        QRReaderManager.setPreLoadDisabled(this.manager, false);
        Log.colorDebug("QRReaderManager", "命令字" + commandResult);
        // Only "error" gives false; null and any other text give true.
        return !"error".equals(commandResult);
    }
}
