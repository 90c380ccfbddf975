/*
 * Handler that turns the manager's message codes into work: 1001 starts a version request, 1002
 * starts a zip download, 1006 starts an InstallThread and 1007 starts a CleanupThread. It reads
 * and advances the request maps and id counters stored on the OfflinePackageManager. Other codes
 * are ignored.
 */
package com.veltadex.offline;

import android.os.Handler;
import android.os.Message;

final class ManagerHandler extends Handler
{

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        case 1001:
            // An empty map means no version request is outstanding, so a 1001 message that arrives
            // while one is pending is dropped.
            if(manager.versionRequests.isEmpty())
            {
                VersionRequest versionrequest = new VersionRequest();
                versionrequest.setRequestType(manager.versionRequestId);
                versionrequest.setCallback(manager);
                // The request is stored under the current id before the counter is bumped, so
                // successive requests get ids 0, 1, 2 and so on.
                manager.versionRequests.put(Long.valueOf(manager.versionRequestId), versionrequest);
                long currentId = manager.versionRequestId;
                manager.versionRequestId = 1L + currentId;
                versionrequest.start();
            }
            break;

        case 1002:
            if(manager.zipRequests.isEmpty())
            {
                ZipDownloadRequest ziprequest = new ZipDownloadRequest();
                ziprequest.setRequestType(manager.zipRequestId);
                // If no non-empty package name is set, the request keeps the default URL from
                // ZipDownloadRequest's constructor.
                if(manager.updatePackageName != null && !manager.updatePackageName.equals(""))
                    ziprequest.setUrl(manager.updatePackageName);
                ziprequest.setCallback(manager);
                manager.zipRequests.put(Long.valueOf(manager.zipRequestId), ziprequest);
                long currentId = manager.zipRequestId;
                manager.zipRequestId = 1L + currentId;
                ziprequest.start();
            }
            break;

        case 1006:
            (new InstallThread(manager)).start();
            break;

        case 1007:
            (new CleanupThread(manager)).start();
            break;

        default:
            break;
        }
    }

    final OfflinePackageManager manager;

    ManagerHandler(OfflinePackageManager packagemanager)
    {
    	super();
        manager = packagemanager;
    }
}
