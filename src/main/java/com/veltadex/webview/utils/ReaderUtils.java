package com.veltadex.webview.utils;

import android.os.Handler;
import android.os.Message;

import com.veltadex.config.ServerUrl;

public class ReaderUtils {
    //首页是否是webview缓存
    public static boolean isWebViewCache = false;
    
    /**
     * 获取最终要展示的url
     * 逻辑:如果为debug版本，则给url加一个测试参数
     *     1.如果有值，则判断是否是以http开始，如果是，则直接返回
     *       如果不是，则进行bid转换
     *     2.如果无值，则使用index.html
     * @param url
     * @return
     */
    public static String getLoadUrl(String url){
        // The test parameter is added to a non-empty url before the absolute check, so in debug
        // builds it also stays on http(s) URLs.
        if(ServerUrl.isDebug&&url!=null&&!url.equals("")){
            url =getTestUrl(url);
        }
        if(url==null||url.equals("")){
            url = ServerUrl.getUrlWithBid("index.html");
        }else{
            // Only these two prefixes pass through unchanged. Any other value goes through
            // getUrlWithBid.
            if(url.startsWith("http://")||url.startsWith("https://")){
                return url;
            }
            url= ServerUrl.getUrlWithBid(url);
        }
        return url;
    }
    
    /**
     * debug版获得处理后的url
     * @param url
     * @return
     */
    private static String getTestUrl(String url){
        // For example, "a.html" becomes "a.html?dotest=1", and "a.html?x=1" becomes
        // "a.html?x=1&dotest=1".
        if(url.contains("?")){
            url+="&dotest=1";
        }else{
            url+="?dotest=1";
        }
        return url;
    }
    
    /**
     * 刷新书架 用于发通知
     */
    public static void sendRefreshBookShelfMsg(Handler mHandler) {
        // Skips the call if a 1006 message is already pending, so calls within the 100 ms delay
        // collapse into one. Both methods share what 1006, so whichever is queued first wins.
        if (null != mHandler && !mHandler.hasMessages(1006)) {
            Message msg = Message.obtain();
            msg.what = 1006;
            mHandler.sendMessageDelayed(msg, 100);
        }
    }

    /**
     * 刷新书架 用于发通知
     */
    public static void sendRefreshBookShelfKeppPosMsg(Handler mHandler) {
        if (null != mHandler && !mHandler.hasMessages(1006)) {
            Message msg = Message.obtain();
            msg.what = 1006;
            // arg1 = 1 is the only difference from sendRefreshBookShelfMsg.
            msg.arg1 = 1;
            mHandler.sendMessageDelayed(msg, 100);
        }
    }
    
}
