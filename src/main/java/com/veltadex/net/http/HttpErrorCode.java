package com.veltadex.net.http;

/**
 * <p>Title:HttpErrorCode</p>
 * <p>Description:网络请求相关的错误码</p>
 */
public class HttpErrorCode {
    /**
     * 没有错误
     */
    public static final int SUCCESS = 0;
    /**
     * 程序默认的错误，没有明确错误
     */
    public static final int DEFAULT = -1000;
    /**
     * 网络错误：UnknownHostException，通常是网络没有开启导致的错误
     */
    public static final int UNKNOWN_HOST = -1001;
    /**
     * 网络错误：SocketTimeOutEXception，通常是无法连接上网络
     */
    public static final int SOCKET_TIME_OUT = -1002;
    /**
     * 网络错误：WAP网络下，成功打开网络，但是只能访问wap网站的网络错误
     */
    public static final int WAP_CONNECT_REFUSED = -1003;
    /**
     * 网络错误：本地服务器引起的，网络不可达（SocketException）
     */
    public static final int NO_ROUTE = -1004;
    /**
     * 参数错误：请求参数为空
     */
    public static final int ILLEGALARGUMENT = -1005;
    /**
     * 解压错误
     */
    public static final int UNZIP_FORMAT_ERROR = -1006;
    /**
     * 解压错误：要解压的目标文件不存在
     */
    public static final int UNZIP_NO_FILE = -1007;

    /**
     * 解码错误：SDcard卡剩余空间不足
     */
    public static final int SDCARD_FULL = -1008;
    /**
     * 解码错误：SDcard无法找到
     */
    public static final int SDCARD_NO = -1009;
    /**
     * 网络错误：MalformedURLException
     */
    public static final int MALFORMED_URL_ERROR = -1010;
    /**
     * 网络错误：SocketException
     */
    public static final int SOCKET_EXCEPTION = -1011;
    /**
     * 网络错误：IOException
     */
    public static final int IO_EXCEPTION = -1012;
}
