/*
 * Applies a server response for a read time report, whose bundle lists the record ids under
 * "id_list". On success each id's local record is deleted and the outcome is logged; on failure
 * only a log line of the ids is written. On both paths each id is passed to remove on the
 * manager's reported ids, matching the add made when the records were sent.
 */
package unnamed;

import android.os.Bundle;

import com.veltadex.config.Log;
import com.veltadex.readtime.ReadTimeEntity;
import com.veltadex.readtime.ReadTimeReportManager;

import java.util.ArrayList;
import java.util.Iterator;

public class ReadTimeReportResultRunnable implements Runnable {

    ReadTimeReportManager manager;
    Bundle resultBundle;
    boolean success;

    public ReadTimeReportResultRunnable(ReadTimeReportManager manager, Bundle resultBundle, boolean success) {
        this.manager = manager;
        this.resultBundle = resultBundle;
        this.success = success;
    }

    @Override
    public void run() {
        ArrayList<Integer> idList = null;
        // A bundle without the key, or with a null list, only logs an error. The bundle itself
        // must not be null.
        if (resultBundle.containsKey("id_list")) {
            idList = resultBundle.getIntegerArrayList("id_list");
        }
        if (idList == null) {
            Log.error("ReadTimeReport", "---no record id in response!");
        } else {
            if (success) {
                boolean flag = false;
                for (Iterator localIterator = idList.iterator(); localIterator.hasNext(); ) {
                    int id = ((Integer) localIterator.next()).intValue();
                    // A new entity that carries only the id is enough for removeFromLocalByMID.
                    // flag reflects only the current id.
                    ReadTimeEntity entity = new ReadTimeEntity();
                    entity.mID = id;
                    entity.setStatus(1001);
                    flag = entity.removeFromLocalByMID();
                    ReadTimeReportManager.getReportedIds(this.manager).remove(id);
                    if (flag) {
                        Log.e("ReadTimeReport", "succ del mid = " + id);
                    } else {
                        Log.error("ReadTimeReport", "fail del mid =" + id);
                    }
                }
            } else {
                for (Iterator localIterator = idList.iterator(); localIterator.hasNext(); ) {
                    int id = ((Integer) localIterator.next()).intValue();
                    ReadTimeReportManager.getReportedIds(this.manager).remove(id);
                }
                Log.error("ReadTimeReport", "---onReportResult failed ids:" + idList.toString());
            }
        }
    }
}
