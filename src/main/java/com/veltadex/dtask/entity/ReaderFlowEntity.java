package com.veltadex.dtask.entity;

/**
 * 阅读流水：读到的章节和读到的时刻（秒），以章节号为id。
 */
public class ReaderFlowEntity extends JsonEntity {

    public int chapterId;
    public int curTime;

    /**
     * 默认构造函数，用于JSON解析
     */
    public ReaderFlowEntity() {
    }

    public ReaderFlowEntity(int chapterId) {
        this.chapterId = chapterId;
        this.curTime = (int) (System.currentTimeMillis() / 1000);
        setId(chapterId);
    }
}
