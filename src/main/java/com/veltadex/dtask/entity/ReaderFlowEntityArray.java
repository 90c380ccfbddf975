package com.veltadex.dtask.entity;

/**
 * 阅读流实体数组
 */
public class ReaderFlowEntityArray extends JsonEntityArray<ReaderFlowEntity> {

    @Override
    public void put(ReaderFlowEntity v) {
        // Entities with a negative chapterId are never stored through put. Loading with
        // fromJsonArray does not pass through this check.
        if (v != null && v.chapterId >= 0) {
            super.put(v);
        }
    }
}
