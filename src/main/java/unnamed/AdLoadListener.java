/*
 * Handles the result of an ad load: it clears the provider's requesting flag, stores the returned
 * cookie, sorts every ad that has images into the provider's primary or secondary list by its
 * position id, and notifies the provider that its ads are filled once per load, including when the
 * response or its position list is null or empty.
 */
package unnamed;

import com.veltadex.advertisement.ReaderAdProvider;
import com.veltadex.advertisement.ReaderAdWrapper;
import com.tencent.gdtad.aditem.GdtAdLoader;

import java.util.List;

import tencent.gdt.qq_ad_get;

public class AdLoadListener implements GdtAdLoader.Listener {

    final ReaderAdProvider provider;

    public AdLoadListener(ReaderAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void a(GdtAdLoader gdtAdLoader) {

        // Cleared before anything else so the provider is no longer marked as requesting, even on
        // the early returns below.
        ReaderAdProvider.setRequesting(provider, false);

        qq_ad_get.QQAdGetRsp rsp = gdtAdLoader.a().a_2;
        if (rsp == null) {
            ReaderAdProvider.notifyAdsFilled(provider);
            return;
        }
        List<qq_ad_get.QQAdGetRsp.PosAdInfo> adPositionList = rsp.pos_ads_info.get();

        // Saved before the empty check, so a response that carries a cookie but no positions still
        // updates it.
        ReaderAdProvider.setGdtCookie(rsp.gdt_cookie.get());

        if (adPositionList == null || adPositionList.isEmpty()) {
            ReaderAdProvider.notifyAdsFilled(provider);
            return;
        }

        //遍历本次请求的所有的广告代码
        for (qq_ad_get.QQAdGetRsp.PosAdInfo posAdInfo : adPositionList) {
            //遍历每个广告代码返回的广告
            for (qq_ad_get.QQAdGetRsp.AdInfo adInfo : posAdInfo.ads_info.get()) {
                if (adInfo.display_info.basic_info.img.get().isEmpty()) {
                    //跳过没有图片的广告
                    continue;
                }
                // The two position ids are tested separately, and an ad listed under any other
                // position id is dropped.
                if ("<primary-ad-pos-id>".equals(posAdInfo.pos_id.get())) {
                    //主位广告
                    ReaderAdProvider.getPrimaryAds(provider).add(new ReaderAdWrapper(adInfo));
                }
                if ("<secondary-ad-pos-id>".equals(posAdInfo.pos_id.get())) {
                    //辅位广告
                    ReaderAdProvider.getSecondaryAds(provider).add(new ReaderAdWrapper(adInfo));
                }
            }
        }
        ReaderAdProvider.notifyAdsFilled(provider);
    }
}
