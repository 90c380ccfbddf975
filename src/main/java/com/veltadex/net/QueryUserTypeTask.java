package com.veltadex.net;

import com.veltadex.config.Config;
import com.veltadex.config.ServerUrl;

/**
 * 查询用户类型（是否首充用户）和充值档位，地址与QueryChargeListTask相同。
 * 应答 {"ecode":0,"data":{"userType":..,"userFirstPayText":..,"userPayText":..,"newPage":..,"payInfo":[..]}}。
 */
public class QueryUserTypeTask extends BaseCgiTask {
    private final int number;
    private final String from;

    /**
     * @param number 本次要付的书币数
     * @param from   发起的页面
     */
    public QueryUserTypeTask(int number, String from) {
        this.number = number;
        this.from = from;
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return ServerUrl.VELTADEX_GET_CHARGE_LIST_NEW_URL + "?platId=1&number=" + number + "&from=" + from
                + "&identifier=" + Config.UserConfig.getIMEI(context);
    }
}
