package com.veltadex.net;

import java.io.InputStream;

/**
 * 接收NetRequest结果的页面。
 */
public interface NetListener {

    void onStreamReceived(NetRequest request, InputStream in, int type);

    void onNetError(NetRequest request, Exception e);
}
