/*
 * Builds the request URL for the hot-word list at a given position, using the g_tk value from user
 * config, fixed platform and version parameters, and a URL-encoded JSON param naming the server
 * module and method.
 */
package com.veltadex.qq.cservice.search;

import android.content.Context;

import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.config.Config;

import java.net.URLEncoder;

public class HotSearchWordsTask extends ReaderProtocolTask {
    public static final String VELTADEX_HOST = "http://api.booksearch.example/cgi-bin/common_async_cgi?";

    public HotSearchWordsTask(ReaderNetTaskListener taskListner, int posId,
            Context context) {
        super(taskListner, context);

        String gtk = Config.UserConfig.getGtkVKey(context);
        String G_TK = "g_tk=" + gtk;
        String plat = "&plat=1&version=6.5.5";
        // posId goes into the JSON as a bare number; the one-argument URLEncoder.encode uses the
        // platform default charset.
        String param = "&param="
                + URLEncoder
                        .encode("{\"key0\":{\"param\":{\"position_id\":"
                                + posId
                                + "},\"module\":\"reader_hotwords_svr\",\"method\":\"ProcessGetHotWordsList\"}}");

        // mUrl is inherited from ReaderProtocolTask and is set here.
        mUrl = VELTADEX_HOST + G_TK + plat + param;
    }
}
