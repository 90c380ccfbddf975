package com.tencent.mobileqq.app;

import com.tencent.common.app.AppInterface;
import com.tencent.common.app.BaseApplicationImpl;

/**
 * Stands in for the host app's main-process runtime type.
 */
public abstract class QQAppInterface extends AppInterface {

    public QQAppInterface(BaseApplicationImpl application, String processName) {
        super(application, processName);
    }
}
