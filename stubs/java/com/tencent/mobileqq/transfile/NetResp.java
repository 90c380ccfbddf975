package com.tencent.mobileqq.transfile;

/**
 * Stands in for the host app's network response: a is the result (0 done, 1 failed), b the
 * error, c the HTTP status and c_2 the bytes received since the request (re)started.
 */
public class NetResp {

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    public int a = RESULT_FAILED;
    public String b;
    public int c;
    public long c_2;
}
