package cooperation.qqreader;

import com.tencent.common.app.AppInterface;

/**
 * Stands in for the host app's bridge to the reader plug-in: it keeps the plug-in's runtime.
 */
public class QRBridgeUtil {

    private static AppInterface sRuntime;

    public static void initRuntime(AppInterface runtime) {
        sRuntime = runtime;
    }
}
