/*
 * Requests the VIP charge list. The constructor builds the full request address with a fixed
 * platId=1, the caller's number and from values, and the device IMEI as identifier. getBasicHeader
 * adds a screen resolution header to the inherited headers, and needRetryConnect allows retries.
 */
package com.veltadex.common.readertask.protocol;

import android.content.Context;

import com.veltadex.Constant;
import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.ServerUrl;

import org.apache.http.message.BasicHeader;

/**
 * @title: 获取vip开通列表的封装类
 */
public class QueryChargeListTask extends ReaderProtocolTask {
    public static final String TAG = "QueryChargeListTask";
    private String imei;

    public QueryChargeListTask(ReaderNetTaskListener protocolListener,
            Context context, int number, String from) {
        super(protocolListener, context);
        imei = "";
        imei = Config.UserConfig.getIMEI(context);
        // Example: number=5, from="shelf" gives "<charge list
        // url>?platId=1&number=5&from=shelf&identifier=<imei>"; parameters are appended as given.
        mUrl = (new StringBuilder(ServerUrl.VELTADEX_GET_CHARGE_LIST_NEW_URL))
                .append("?").append("platId=").append(1).append("&").append("number=")
                .append(number).append("&").append("from=").append(from).append("&")
                .append("identifier=").append(imei).toString();
        Log.d("QueryChargeListTask", (new StringBuilder("mUrl : ")).append(mUrl)
                .toString());
    }

    public BasicHeader[] getBasicHeader() {
        // The array is one slot longer than the inherited headers, so those keep their order and
        // the resolution header goes last.
        BasicHeader newHeaders[] = new BasicHeader[mHeaders.length + 1];
        for (int i = 0; i < mHeaders.length; i++)
            newHeaders[i] = mHeaders[i];

        // Value is width*height, for example "1080*1920".
        newHeaders[mHeaders.length] = new BasicHeader("resolution"
                , (new StringBuilder()).append(Constant.screenWidth).append("*")
                        .append(Constant.screenHeight).toString());
        return newHeaders;
    }

    /**
     * Always answers true to the base task's retry query.
     */
    protected boolean needRetryConnect() {
        return true;
    }
}
