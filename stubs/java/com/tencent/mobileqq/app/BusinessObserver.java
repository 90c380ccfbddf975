package com.tencent.mobileqq.app;

/**
 * Stands in for the host app's observer of business replies.
 */
public interface BusinessObserver {

    void onUpdate(int type, boolean isSuccess, Object data);
}
