package cooperation.comic;

import com.tencent.qphone.base.util.QLog;

import java.util.Arrays;

/**
 * Stands in for the host app's report of plug-in process lifetimes; the report is logged.
 */
public class PluginPreloadReportUtils {

    public static void reportProcBeKiiled(Object app, int pluginType, int reason, boolean preloaded, long aliveTime, String[] extras) {
        QLog.i("PluginPreloadReport", 1, "process killed: plugin=" + pluginType + " reason=" + reason
                + " preloaded=" + preloaded + " alive=" + aliveTime + "ms " + Arrays.toString(extras));
    }
}
