package com.veltadex.qq.charge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veltadex.config.ServerUrl;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiListener;
import com.veltadex.net.ReaderCgiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The top-up offers of BookCoinChargeActivity. request() asks the server for the charge list and
 * posts 400001 once it is answered or has failed; parse() then turns the answer into a ChargeInfo
 * and posts it as 400000. Without an answer the standard amounts are offered (100, 1000, 2000,
 * 5000 and 10000 book coins, as PayProxy offers them).
 */
public class PayApi {

    private static final int[] STANDARD_AMOUNTS = {100, 1000, 2000, 5000, 10000};

    private Handler handler;
    private volatile JSONObject answer;

    /** The request itself runs with the plug-in's application context (BaseCgiTask). */
    public PayApi(Context context) {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void request() {
        BaseCgiTask task = new BaseCgiTask() {
            @Override
            protected RequestType getRequestType() {
                return RequestType.GET;
            }

            @Override
            protected String getUrl() {
                return ServerUrl.VELTADEX_GET_CHARGE_LIST_NEW_URL;
            }
        };
        task.setListener(new ReaderCgiListener() {
            @Override
            public void onSuccess(ReaderCgiResponse response) {
                answer = response.getJsonObject();
                handler.sendEmptyMessage(400001);
            }

            @Override
            public void onFailure(BaseCgiTask task, String errMsg) {
                handler.sendEmptyMessage(400001);
            }
        }, true);
        task.execute();
    }

    /**
     * {"items":[{"amount","name","recommended","gifts":[{"value","unit"}]}],
     * "firstAdvert":{"image","text"},"salesAdvert":{"image","text"}}
     */
    public void parse() throws JSONException {
        ChargeInfo info = new ChargeInfo();
        JSONArray items = answer == null ? null : answer.optJSONArray("items");
        if (items != null && items.length() > 0) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                ChargeItem item = new ChargeItem();
                item.setAmount(o.getInt("amount"));
                item.setName(o.optString("name"));
                item.setRecommended(o.optInt("recommended"));
                JSONArray gifts = o.optJSONArray("gifts");
                for (int j = 0; gifts != null && j < gifts.length(); j++) {
                    JSONObject g = gifts.getJSONObject(j);
                    item.addGift(new ChargeGift(g.getInt("value"), g.optString("unit")));
                }
                info.addItem(item);
            }
            info.setFirstAdvert(toAdvert(answer.optJSONObject("firstAdvert")));
            info.setSalesAdvert(toAdvert(answer.optJSONObject("salesAdvert")));
        } else {
            for (int amount : STANDARD_AMOUNTS) {
                ChargeItem item = new ChargeItem();
                item.setAmount(amount);
                info.addItem(item);
            }
        }
        Message msg = Message.obtain();
        msg.what = 400000;
        msg.obj = info;
        handler.sendMessage(msg);
    }

    private static Advert toAdvert(JSONObject o) {
        return o == null ? null : new Advert(o.optString("image", null), o.optString("text", null));
    }
}
