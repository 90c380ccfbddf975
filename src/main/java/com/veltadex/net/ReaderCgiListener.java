package com.veltadex.net;

/**
 * BaseCgiTask的结果监听。任务只调用handleResponse和onError；
 * 其余方法是同一结果在不同监听里的名字，默认依次转交：
 * handleResponse -> onResponse -> onPreSuccess, onSuccess, onComplete；onError -> onFailure。
 */
public interface ReaderCgiListener {

    default void handleResponse(ReaderCgiResponse response) {
        onResponse(response);
    }

    default void onResponse(ReaderCgiResponse response) {
        onPreSuccess(response);
        onSuccess(response);
        onComplete(response);
    }

    default void onPreSuccess(ReaderCgiResponse response) {
    }

    default void onSuccess(ReaderCgiResponse response) {
    }

    default void onComplete(ReaderCgiResponse response) {
    }

    default void onError(BaseCgiTask task, String errMsg) {
        onFailure(task, errMsg);
    }

    default void onFailure(BaseCgiTask task, String errMsg) {
    }
}
