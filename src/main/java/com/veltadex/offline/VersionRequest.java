/*
 * Network request of type 85 that fetches version.txt appended directly to BookRouter.serverUrl,
 * with no separator added.
 */
package com.veltadex.offline;

import com.veltadex.common.BookRouter;
import com.veltadex.net.NetRequest;

public final class VersionRequest extends NetRequest
{

    public VersionRequest()
    {
        super(85);
        url = (new StringBuilder()).append(BookRouter.serverUrl).append("version.txt").toString();
    }
}
