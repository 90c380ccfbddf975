package com.veltadex.net;

/**
 * 取一个运营位（红点）当前的内容，应答由QbossAdvManager解析。
 */
public class QBossAdvTask extends BaseCgiTask {
    private final String userId;
    private final String boardId;

    public QBossAdvTask(String userId, String boardId) {
        this.userId = userId;
        this.boardId = boardId;
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return ReaderCgiConstant.QBOSS_GET_URL + "uin=" + userId + "&board_id=" + boardId;
    }
}
