/*
 * Protocol task that passes its listener and context to ReaderProtocolTask and only sets the
 * inherited request address field mUrl, adding no request logic.
 */
package com.veltadex.common.readertask.protocol;

import android.content.Context;

import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;

/**
 * @title: 处理开通包月vip协议
 */
public class OpenMonthVipTask extends ReaderProtocolTask {
    public OpenMonthVipTask(
            ReaderNetTaskListener protocolListener, Context context) {
        super(protocolListener, context);
        mUrl = "";
    }
}
