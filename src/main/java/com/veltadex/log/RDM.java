package com.veltadex.log;

/**
 * 错误码定义
 */
public final class RDM {

	/** http 的返回码是 400 */
    public static final int FAILCODE_HTTP_400 = 1000;
    /** socket time out */
    public static final int FAILCODE_SOCKET_TIME_OUT = 1001;
    /** SD 卡满 */
    public static final int FAILCODE_SDCARD_FULL = 1002;
    /** WAP 钱不够 */
    public static final int FAILCODE_WAP_CHARGE = 1003;
    /** 3xx 重定向错误 */
    public static final int FAILCODE_REDIRECT = 1004;
    /** Wap 连接被拒绝 */
    public static final int FAILCODE_WAP_CONNECT_REFUSED = 1005;
    /** 下载无法连接 */
    public static final int FAILCODE_NO_ROUTE = 1006;
    
	/** 下载url的参数非法 */
    public static final int FAILCODE_ILLEGALARGUMENT = 1007;
    
    /** no zipped pf file in plf files **/
    public static final int FAILCODE_UNZIP_NO_FILE = 1009;
    /** unzip format error **/
    public static final int FAILCODE_UNZIP_FORMAT_ERROR = 1008;
    
    /** SD 卡不存在 */
    public static final int FAILCODE_SDCARD_NO = 1010;
    
    /** 其他不是以上错误的错误 */
    public static final int FAILCODE_OTHER = 10000;


}
