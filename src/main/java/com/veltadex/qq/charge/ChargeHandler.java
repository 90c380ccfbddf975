/*
 * Drives the charge screen's loading steps by message code. 400001 asks PayApi to parse, 400000
 * makes sure an advert image is cached before loading finishes, and 400006 fills the list and
 * advert areas. Each message first copies its obj into the activity's pendingMessage, which
 * OfflineCallback uses to resume after an image download.
 */
package com.veltadex.qq.charge;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONException;

final class ChargeHandler extends Handler {
    final BookCoinChargeActivity activity;

    ChargeHandler(BookCoinChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.pendingMessage = new Message();
        activity.pendingMessage.obj = message.obj;
        switch(message.what) {
            case 400001:
                try {
                    // A JSONException from parsing is only logged.
                    activity.payApi.parse();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case 400000:
                // load the advert image first if there is one, then show the data
                ChargeInfo info = (ChargeInfo)message.obj;
                final Advert firstAdvert = info.getFirstAdvert();
                final Advert salesAdvert = info.getSalesAdvert();
                String firstUrl = null;
                if(firstAdvert != null) {
                    firstUrl = firstAdvert.getImage();
                }
                String salesUrl = null;
                if(salesAdvert != null) {
                    salesUrl = salesAdvert.getImage();
                }
                // Only one image is waited for: the first-charge image when it is set, otherwise
                // the sales image. The other image is shown only if it is already in the cache,
                // because bindAdvert reads from the cache alone.
                if(firstUrl != null && !"".equalsIgnoreCase(firstUrl)) {
                    activity.ensureImageThen(firstUrl, message);
                    return;
                }
                if(salesUrl != null && !"".equalsIgnoreCase(salesUrl)) {
                    activity.ensureImageThen(salesUrl, message);
                    return;
                }
                activity.finishLoading(message);
                return;
            case 400006:
                // The adapter is rebuilt from the ChargeInfo items every time this message
                // arrives.
                activity.chargeLayout.setVisibility(View.VISIBLE);
                ChargeInfo data = (ChargeInfo)message.obj;
                activity.chargeItems = data.getItems();
                activity.adapter = new ChargeItemAdapter(activity, activity.chargeItems);
                activity.listView.setAdapter(activity.adapter);
                Advert firstAdvertData = data.getFirstAdvert();
                Advert salesAdvertData = data.getSalesAdvert();
                activity.bindAdvert(firstAdvertData, activity.firstChargeAdv, activity.firstChargeImg, activity.firstChargeText);
                activity.bindAdvert(salesAdvertData, activity.salesAdv, activity.salesAdvImg, activity.salesAdvText);
                // For the spacers, an advert counts when its image or text is non-null, so empty
                // strings count. A sales advert with content shows the first-charge spacer. A
                // first-charge advert with content shows the first spacer and hides the sales
                // spacer when there is no sales advert at all; otherwise it shows the sales
                // spacer.
                if(salesAdvertData != null && (salesAdvertData.getImage() != null || salesAdvertData.getText() != null)) {
                    activity.firstChargeAdvBelowBlank.setVisibility(View.VISIBLE);
                }
                if(firstAdvertData != null && (firstAdvertData.getImage() != null || firstAdvertData.getText() != null)) {
                    if(salesAdvertData == null) {
                        activity.firstChargeAdvBelowBlank.setVisibility(View.VISIBLE);
                        activity.salesAdvBelowBlank.setVisibility(View.GONE);
                    } else {
                        activity.salesAdvBelowBlank.setVisibility(View.VISIBLE);
                    }
                }
                return;
        }
    }
}
