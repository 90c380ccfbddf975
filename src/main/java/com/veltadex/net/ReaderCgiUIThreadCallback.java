package com.veltadex.net;

/**
 * 在UI线程上接收结果的监听：BaseCgiTask把交给它的结果和错误都转到主线程，
 * 应答经onUiResponse转交onResponse。
 */
public abstract class ReaderCgiUIThreadCallback implements ReaderCgiListener {

    @Override
    public void handleResponse(ReaderCgiResponse response) {
        onUiResponse(response);
    }

    public void onUiResponse(ReaderCgiResponse response) {
        onResponse(response);
    }
}
