/*
 * Exception that carries an HTTP response status code, set by its only constructor and read back
 * through getStateCode.
 */
package com.veltadex.net.http;

/**
 * <p>Title:HttpResponseException<p>
 * <p>Description:Http响应异常<p>
 */
public class HttpResponseException extends Exception {
    private static final long serialVersionUID = 1L;
    /**
     * The 200 initializer never survives, because the only constructor always overwrites it.
     */
    private int               stateCode        = 200;

    /**
     * 构造函数
     *
     * @param aStateCode HttpResponseCode
     */
    public HttpResponseException(int aStateCode) {
        stateCode = aStateCode;
    }

    /**
     * 获取错误码
     *
     * @return HttpResponseCode
     */
    public int getStateCode() {
        return stateCode;
    }
}
