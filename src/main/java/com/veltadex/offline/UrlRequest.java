/*
 * Network request of type 84 whose URL is the string passed in.
 */
package com.veltadex.offline;

import com.veltadex.net.NetRequest;

public final class UrlRequest extends NetRequest
{

    public UrlRequest(String s)
    {
        super(84);
        url = s;
    }
}
