package unnamed;

import com.veltadex.reader.controller.QRReaderManager;

/**
 * Runnable that asks the manager's update checker to check for updates.
 */
public class ManagerRunTask implements Runnable {
    final QRReaderManager manager;
    public ManagerRunTask(QRReaderManager qrReaderManager) {
        manager = qrReaderManager;
    }

    public void run() {
        QRReaderManager.getUpdateChecker(manager).checkUpdate();
    }

}
