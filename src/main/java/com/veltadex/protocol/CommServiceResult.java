package com.veltadex.protocol;

/**
 * Key names for the result code and description fields of a service response.
 */
public class CommServiceResult
{
    /**
     * tag name String,output 返回码
     */
    public static final String TAG_CODE = "code";

    /**
     * tag name String,output 返回描述
     */
    public static final String TAG_MESSAGE = "message";
}
