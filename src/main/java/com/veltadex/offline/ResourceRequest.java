/*
 * Network task with id 84 whose address is supplied by the caller.
 */
package com.veltadex.offline;

import com.veltadex.net.NetTask;

public final class ResourceRequest extends NetTask {
    public ResourceRequest(String url) {
        super(84);
        this.url = url;
    }
}
