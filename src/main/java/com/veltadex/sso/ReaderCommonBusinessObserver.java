/*
 * Maps the numeric event types sent by ReaderCommonBusinessHandler to four hooks that by default
 * only log; a subclass can override the hooks it needs, and any other type is ignored. For types 3
 * and 4 the data is a Bundle whose id_list entry holds the affected record ids.
 */
package com.veltadex.sso;

import com.veltadex.config.Log;
import com.tencent.mobileqq.app.BusinessObserver;

public class ReaderCommonBusinessObserver implements BusinessObserver
{
    @Override
    public void onUpdate(int type, boolean isSuccess, Object data)
    {
        switch (type) {
            case 1:
                onContinueReadSuccess();
                break;

            case 2:
                onContinueReadFailure();
                break;

            case 3:
                onTimeReportSuccess(data);
                break;

            case 4:
                onTimeReportFailure(data);
        }
    }

    public void onContinueReadSuccess()
    {
        Log.colorInfo("ReaderCommonBusinessObserver", "onContinueReadSuccess");
    }

    public void onContinueReadFailure()
    {
        Log.colorInfo("ReaderCommonBusinessObserver", "onContinueReadFailure");
    }

    public void onTimeReportSuccess(Object data)
    {
        Log.colorInfo("ReaderCommonBusinessObserver", "---read time report to sso ok!");
    }

    public void onTimeReportFailure(Object data)
    {
        Log.colorInfo("ReaderCommonBusinessObserver", "---read time report to sso failed");
    }
}
