package com.tencent.gdtad.aditem;

import tencent.gdt.qq_ad_get;

/**
 * Stands in for the host app's ad, made from an ad of a response.
 */
public class GdtAd {

    private final qq_ad_get.QQAdGetRsp.AdInfo info;

    public GdtAd(qq_ad_get.QQAdGetRsp.AdInfo info) {
        this.info = info;
    }
}
