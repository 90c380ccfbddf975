/*
 * Reads the on_off switch from the response JSON and stores it as the entry-control flag in shared
 * preferences, writing false whenever the data or the key is missing.
 */
package unnamed;

import android.content.Context;

import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.utils.SharedPrefrenceForQQ;
import com.veltadex.utils.Utility;
import com.tencent.qphone.base.util.QLog;

import org.json.JSONObject;

public final class EntryControlCallback extends ReaderCgiNetThreadCallback {
    final Context context;

    public EntryControlCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(ReaderCgiResponse response) {
        if (QLog.isColorLevel()) {
            QLog.e("Utility", 2, (("-->getEntryControl:connection recv data!")));
        }

        boolean useneTryControl = false;
        JSONObject data = response.getJsonData();
        if (data != null) {
            Object object = Utility.getJsonValue("on_off",  data);
            if (object != null) {
                // Only 1 turns the flag on, and any other number leaves it false. The cast throws
                // if the value was not parsed as an Integer.
                useneTryControl = ((Integer) object).intValue() == 1;
            }
        }
        SharedPrefrenceForQQ.setUseEntryControl(context, useneTryControl);
    }
}
