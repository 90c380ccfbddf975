package com.veltadex.pluginterface;

import com.veltadex.qq.ReaderQQHost;

public class ReaderHostGenerator
{  
    private static ReaderHost mHost;
    
    
    /***
     * 懒加载创建QQ宿主
     */
    public static ReaderHost getReaderHost() {
        // The second null check under the lock stops two threads each creating a host.
        if (mHost == null) {
            synchronized (ReaderHostGenerator.class) {
                if (mHost == null) {
                    mHost = new ReaderQQHost();
                }
            }
        }
        return mHost;
    }
}
