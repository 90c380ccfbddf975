/*
 * Sends the read time records held by the manager to the server in one batch. Records with no
 * reading time, or whose id is already in the manager's reported ids, are removed from the list.
 * The rest have their ids added to the reported ids so they are not sent twice, and the remaining
 * list goes to the common business handler's reportReadTime.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.readtime.ReadTimeEntity;
import com.veltadex.readtime.ReadTimeReportManager;
import com.veltadex.sso.ReaderBusinessHandler;
import com.veltadex.sso.ReaderCommonBusinessHandler;
import com.veltadex.sso.ReaderSSOManager;

import java.util.Iterator;
import java.util.List;

public class ReadTimeLocalFireRunnable implements Runnable {
    ReadTimeReportManager manager;

    public ReadTimeLocalFireRunnable(ReadTimeReportManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        List<ReadTimeEntity> entities = ReadTimeReportManager.getEntities(this.manager);
        if ((entities != null) && (entities.size() > 0)) {
            ReadTimeEntity entity = null;
            // drop empty records and records already being reported
            for (Iterator localIterator = entities.iterator(); localIterator.hasNext(); ) {
                entity = (ReadTimeEntity) localIterator.next();
                if ((entity != null) && (entity.mReadTime > 0)) {
                    if (ReadTimeReportManager.getReportedIds(this.manager).contains(Integer.valueOf(entity.mID))) {
                        localIterator.remove();
                    }
                    else {
                        ReadTimeReportManager.getReportedIds(this.manager).add(Integer.valueOf(entity.mID));
                    }
                } else {
                    localIterator.remove();
                }
            }
            if (entities.size() != 0) {
                // Nothing is sent unless handler 0 is a ReaderCommonBusinessHandler, but the fire
                // count is logged either way.
                ReaderBusinessHandler handler = ReaderSSOManager.getInstance().getHandler(0);
                if ((handler != null) && ((handler instanceof ReaderCommonBusinessHandler))) {
                    ((ReaderCommonBusinessHandler) handler).reportReadTime(entities);
                }
                Log.e("ReadTimeReport", "---fire " + entities.size() + " local records at create.");
            }
        } else {
            Log.e("ReadTimeReport", "---no local record to fire at create.");
        }
    }
}
