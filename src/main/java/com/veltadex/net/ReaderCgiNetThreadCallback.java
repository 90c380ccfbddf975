package com.veltadex.net;

/**
 * 在网络线程上接收结果的监听。
 */
public abstract class ReaderCgiNetThreadCallback implements ReaderCgiListener {
}
