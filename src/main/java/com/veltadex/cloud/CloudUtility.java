/*
 * Turns JSON arrays from the server into local records. parseCloudTags builds a CloudTag for each
 * element, sorts the tags and saves them to the cloud tag database. It also updates the user's
 * cloud settings and registers each element's non-empty origin as a Channel. parseGiftBooks builds
 * a QRGiftBook for each element. Both methods return an empty list as soon as reading any element
 * throws JSONException.
 */
package com.veltadex.cloud;

import android.content.Context;

import com.veltadex.config.Config.UserConfig;
import com.veltadex.database.channel.Channel;
import com.veltadex.database.channel.ChannelHandler;
import com.veltadex.gift.QRGiftBook;
import com.veltadex.online.OnlineTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudUtility {
    
    /**
     * Reads fields mostly with opt getters, so a missing key gives 0 or an empty string instead of
     * failing. The JSON keys feed setters with unrelated names, such as "author" into the nickname
     * and "chapterid" into the sort key. The title is not read from JSON; it comes from
     * OnlineTag.getIconUrl(id).
     */
    public static ArrayList<CloudTag> parseCloudTags(Context context, long userid, JSONArray jsonArray) {
        ArrayList<CloudTag> cloudtags = new ArrayList<CloudTag>();
        
        List<Channel> channels = new ArrayList<Channel>();

        try {
            // Walks the array from the last element to the first. Collections.sort afterwards
            // reorders the tags by CloudTag's own ordering, but the channel list keeps this
            // reversed order.
            for (int i = jsonArray.length() - 1; i >= 0; i--) {

                JSONObject jsObject = (JSONObject) jsonArray.get(i);
                long id = jsObject.optLong("bookid");
                String filename = jsObject.optString("title");
                String description = jsObject.optString("format");

                long weight = jsObject.optLong("updatetime");

                String name = jsObject.optString("author");
                String author = OnlineTag.getIconUrl(id);
                int position = jsObject.optInt("maxchapter");
                int sort_key = jsObject.optInt("chapterid");
                int secondary_key = jsObject.optInt("offset");
                int count = jsObject.optInt("isfinished");
                int level = jsObject.optInt("downloadable");
                int index = jsObject.optInt("drm");
                int rating = jsObject.optInt("type");

                long created_time = jsObject.optLong("lastuploadtime");
                String remark = jsObject.optString("lastcname");
                String source = jsObject.optString("origin");
                // Unlike the other int fields, a missing "follow" defaults to 1, and that value is
                // stored as the score.
                int issubscribe = jsObject.optInt("follow", 1);
                int imported = jsObject.optInt("fileformat");

                CloudTag cloudtag = new CloudTag(id, 0L);
                cloudtag.setPathParts(filename, description);
                cloudtag.setFileName(filename);
                cloudtag.setDescription(description);
                cloudtag.setNickname(name);

                cloudtag.setTitle(author);
                cloudtag.setSortKey(sort_key);
                cloudtag.setPosition(position);
                cloudtag.setSecondaryKey(secondary_key);
                cloudtag.setCount(count);
                cloudtag.setLevel(level);
                cloudtag.setIndex(index);
                cloudtag.setRating(rating);

                cloudtag.setWeight(weight);
                cloudtag.setModifiedTime(created_time);
                cloudtag.setRemark(remark);
                cloudtag.setScore(issubscribe);
                cloudtag.setStatus(imported);
                cloudtag.setUpdateTime(jsObject.optLong("addbookshelftime"));
                cloudtag.setHash(jsObject.optString("intro"));

                cloudtags.add(cloudtag);
                
                // optString returns an empty string when "origin" is absent, so only elements with
                // a real origin add a Channel, keyed by the id as a string.
                if (source.length() > 0) {
                    channels.add(new Channel(String.valueOf(id), source));
                }

            }
            Collections.sort(cloudtags);
        } catch (JSONException e1) {
            e1.printStackTrace();
            // Drops every tag read so far and skips saving, the config updates and channel
            // registration, so nothing partial is persisted.
            return new ArrayList<CloudTag>();
        }

        int cloudBookCount = cloudtags.size();
        // An empty array returns an empty list without touching the user config or the database.
        if (cloudBookCount > 0) {
            UserConfig.setCloudUserId(context, userid);

            CloudTagListDBHandle.getInstance(context.getApplicationContext()).saveTags(cloudtags);

            // The flag is only written when it is not already set.
            if (!UserConfig.hasCloudBooks(context)) {
                UserConfig.setHasCloudBooks(context, true);
            }
        }
        
        if (channels.size() > 0) {
            ChannelHandler.getInstance().addChannels(channels);
        }

        return cloudtags;
    }

    /**
     * Uses the strict getLong, so a missing "bookid" or "gtime" throws. One bad element makes the
     * whole result empty. Each gift gets three blank strings and a trailing 0L.
     */
    public static List<QRGiftBook> parseGiftBooks(Context context, JSONArray jsonArray) {
        List<QRGiftBook> list = new ArrayList<QRGiftBook>();

        int giftBookCount = jsonArray.length();
        if (giftBookCount > 0) {
            for (int i = 0; i < giftBookCount; i++) {
                try {
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    long bookid = jObject.getLong("bookid");
                    long gtime = jObject.getLong("gtime");
                    QRGiftBook magicCard = new QRGiftBook(bookid, "", "", "", gtime, 0L);
                    list.add(magicCard);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return new ArrayList<QRGiftBook>();
                }
            }
        }

        return list;
    }
    
}
