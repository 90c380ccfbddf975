/*
 * Wraps a TypefaceEntity in a TypefaceDTask, with an optional listener, and hands it to
 * AbsDTaskManager.addTask.
 */
package com.veltadex.dtask.impl;

import com.veltadex.dtask.AbsDTask;
import com.veltadex.dtask.AbsDTaskManager;
import com.veltadex.dtask.entity.TypefaceEntity;

/**
 * 字体任务管理器
 */
public class TypefaceDTaskManager extends AbsDTaskManager<TypefaceDTask> {

    /**
     * 添加任务
     *
     * @param typefaceEntity 字体实体
     */
    public void addTypefaceTask(TypefaceEntity typefaceEntity) {
        addTypefaceTaskWithListener(typefaceEntity, null);
    }

    /**
     * 添加任务
     *
     * @param typefaceEntity 字体实体
     * @param listener       任务监听
     */
    public void addTypefaceTaskWithListener(TypefaceEntity typefaceEntity, AbsDTask.IDTaskListener listener) {
        if (typefaceEntity != null) {
            // A null entity adds no task; the listener may be null, as addTypefaceTask passes.
            addTask(new TypefaceDTask(typefaceEntity, listener));
        }
    }
}
