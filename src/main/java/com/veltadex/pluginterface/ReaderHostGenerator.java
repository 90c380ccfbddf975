package com.veltadex.pluginterface;

public class ReaderHostGenerator
{  
    private static volatile ReaderHostBridge mHost;
    
    
    /***
     * 懒加载获取QQ宿主
     */
    public static ReaderHostBridge getReaderHost() {
        // The host is the one ReaderHostFactory builds, so every caller shares one bridge.
        if (mHost == null) {
            synchronized (ReaderHostGenerator.class) {
                if (mHost == null) {
                    mHost = ReaderHostFactory.getInstance();
                }
            }
        }
        return mHost;
    }
}
