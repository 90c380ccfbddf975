/*
 * Builds the book-suggestion request URL for a typed keyword, asking for up to 10 suggestions with
 * tt set to 0, plus the g_tk value from user config and fixed platform and version parameters.
 */
package com.veltadex.qq.cservice.search;

import android.content.Context;

import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.config.Config;

import java.net.URLEncoder;

public class SearchAutoCompleteTask extends ReaderProtocolTask{
    public static final String VELTADEX_SEARCH_AUTO_KEYWORDS = "http://api.booksearch.example/cgi-bin/common_async_cgi?";

    public SearchAutoCompleteTask(ReaderNetTaskListener taskListner, String keyWord, Context context) {
        super(taskListner, context);

        String gtk = Config.UserConfig.getGtkVKey(context);
        String G_TK = "g_tk=" + gtk;
        String plat = "&plat=1&version=6.5.5";
        // escape the keyword so it stays a single JSON string value
        String escapedKeyWord = keyWord == null ? null
                : keyWord.replace("\\", "\\\\").replace("\"", "\\\"");
        // The escaped keyword sits inside JSON quotes, so a"b becomes a\"b. A null keyword is
        // joined as the text null, and the whole JSON string is then URL-encoded with the platform
        // default charset.
        String param = "&param="
                + URLEncoder
                        .encode("{\"key0\":{\"param\":{\"tt\":0,\"count\":10,\"key\":\""
                                + escapedKeyWord
                                + "\"},\"module\":\"reader_book_search_svr\",\"method\":\"ProcessBookSuggestion\"}}");

        mUrl = VELTADEX_SEARCH_AUTO_KEYWORDS + G_TK + plat + param;
    }
}
