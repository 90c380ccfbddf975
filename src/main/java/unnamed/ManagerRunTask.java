package unnamed;

import com.veltadex.reader.controller.QRReaderManager;

/**
 * Runnable that has the manager's update checker write its local chapter list to the info file.
 */
public class ManagerRunTask implements Runnable {
    final QRReaderManager manager;
    public ManagerRunTask(QRReaderManager qrReaderManager) {
        manager = qrReaderManager;
    }

    public void run() {
        QRReaderManager.getUpdateChecker(manager).saveLocalChapters();
    }

}
