package mqq.os;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the host app's Handler.
 */
public class MqqHandler extends Handler {

    public MqqHandler(Looper looper) {
        super(looper);
    }
}
