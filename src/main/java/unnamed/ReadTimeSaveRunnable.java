/*
 * Saves one read time record locally and reports it at once when the network is available. Saving
 * first keeps the record until a successful response deletes it. Its id is added to the reported
 * ids before report, so a local fire skips it while the report is in flight.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.readtime.ReadTimeEntity;
import com.veltadex.readtime.ReadTimeEntityWrapper;
import com.veltadex.readtime.ReadTimeReportManager;
import com.tencent.mobileqq.utils.NetworkUtil;

public class ReadTimeSaveRunnable implements Runnable{
    ReadTimeReportManager manager;
    ReadTimeEntityWrapper entityWrapper;

    public ReadTimeSaveRunnable(ReadTimeReportManager manager, ReadTimeEntityWrapper entityWrapper) {
        this.manager = manager;
        this.entityWrapper = entityWrapper;
    }

    @Override
    public void run() {
        if (entityWrapper != null) {
            ReadTimeEntity entity = entityWrapper.getEntity();
            if (entity != null) {
                entity.saveToLocal();
                if (!NetworkUtil.isNetworkAvailable(null)) {
                    Log.e("ReadTimeReport", "---onPause,No network,do not report to server!");
                } else {
                    ReadTimeReportManager.getReportedIds(this.manager).add(Integer.valueOf(entity.mID));
                    entityWrapper.report();
                }
            }
        }
    }
}
