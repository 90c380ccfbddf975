package com.tencent.mobileqq.transfile;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the host app's HTTP download request: the engine fetches a_6 with the headers
 * a_7 into the file c, from byte a_2 on (to byte b when b is set), reporting to a_4 and, when the
 * transfer breaks off, asking a_3 to fix the request up to resume it. a_5 is the last response.
 */
public class HttpNetReq extends NetReq {

    /** HTTP method: 0 is GET, the only one the plug-in uses. */
    public int a;
    public long a_2;
    public INetEngine.IBreakDownFix a_3;
    public INetEngine.INetEngineListener a_4;
    public NetResp a_5;
    public String a_6;
    public Map<String, String> a_7 = new HashMap<String, String>();
    public long b;
    public String c;
}
