package com.veltadex.offline;

/**
 * 更新监听器
 */
public interface UpdateListener {

    /**
     * 资源重新拷贝之后执行
     */
    void onStoreInitialized();

    /**
     * 更新完成
     */
    void onUpdateFinished();

}
