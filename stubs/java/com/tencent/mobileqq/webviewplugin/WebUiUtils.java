package com.tencent.mobileqq.webviewplugin;

/**
 * Stands in for the host app's marks of the parts a web screen offers its plug-ins.
 */
public class WebUiUtils {

    public interface OfflinePluginInterface {
    }

    public interface QReaderUiInterface {
    }

    public interface WebShareInterface {
    }

    public interface WebStatisticsInterface {
    }

    public interface WebUiMethodInterface {

        /** The URL of the page shown. */
        String getUrl();
    }

    public interface WebviewReportProcessInterface {
    }

    public interface WebviewReportSpeedInterface {
    }
}
