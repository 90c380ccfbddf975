package com.veltadex.adv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad of the store's ad slots (a pop-up page or the bottom recommend bar), as the server's
 * "adinfo" list gives it: the slot (channel) it is for, when it may show, how (showtype "0" once a
 * day, else until shown), its text and the page it opens.
 */
public class BookContentInfo {

    private final JSONObject json;

    BookContentInfo(JSONObject json) {
        this.json = json;
    }

    /** The slot the ad is for, e.g. "102331" (pop-up page) or "102380" (recommend bar). */
    public String getChannel() {
        return json.optString("channel");
    }

    public String getText() {
        return json.optString("text");
    }

    public String getUrl() {
        return json.optString("url");
    }

    public int getPageType() {
        return json.optInt("pagetype");
    }

    /** The page (address or page name) the recommend bar opens. */
    public String getWebContent() {
        return json.optString("webcontent", getUrl());
    }

    public String getShowType() {
        return json.optString("showtype");
    }

    /** How many times it may still show; 0 once shown. */
    public int getShowCount() {
        return json.optInt("showcount");
    }

    public void setShowCount(int showCount) {
        put("showcount", showCount);
    }

    public long getStartTime() {
        return json.optLong("starttime");
    }

    public long getEndTime() {
        return json.optLong("endtime");
    }

    public long getLastShowTime() {
        return json.optLong("lastshowtime");
    }

    public void setLastShowTime(long lastShowTime) {
        put("lastshowtime", lastShowTime);
    }

    JSONObject toJson() {
        return json;
    }

    private void put(String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
