/*
 * Stores ReaderFlowEntity items keyed by id, accepting only those with a chapterId of zero or
 * more.
 */
package com.veltadex.dtask.entity;

import java.util.List;

/**
 * 阅读流实体数组
 */
public class ReaderFlowEntityArray extends JsonEntityArray<ReaderFlowEntity> {

    @Override
    public void put(ReaderFlowEntity v) {
        // For example, a chapterId of -1 is dropped silently.
        if (v != null && v.chapterId >= 0) {
            super.put(v);
        }
    }

    public void add(ReaderFlowEntity v) {
        put(v);
    }

    public boolean contains(int chapterId) {
        return containsId(chapterId);
    }

    /**
     * 记下的流水，按章节号排序。
     */
    public List<ReaderFlowEntity> get() {
        // Ascending id order.
        return getAll();
    }
}
