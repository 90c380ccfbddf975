package com.veltadex.reader.references;

/**
 * @内容摘要: 资源回收
 */
public interface ResourceReleaser {

    /**
     * 释放资源
     */
    void release(Object object);
}
