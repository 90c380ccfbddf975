package com.veltadex.net;

/**
 * 拉取可用的阅读背景样式，应答由ViewStyleManager解析。
 */
public class ExtendStylePullTask extends BaseCgiTask {

    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return buildCsrfCgiUrl(ReaderCgiConstant.COMMON_ASYNC_CGI_URL, "key0", "reader_theme_svr", "GetThemeList", null);
    }
}
