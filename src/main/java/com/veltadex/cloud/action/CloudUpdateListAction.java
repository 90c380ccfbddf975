package com.veltadex.cloud.action;

/**
 * 拉取云书架列表（书、礼物书、版本），不针对某一本书。
 */
public class CloudUpdateListAction extends CloudSyncAction
{
    public final static String COMMIT_METHOD = "updatelist";

    public CloudUpdateListAction()
    {
        super(-1, 0, 0, 0, 0);
        mSyncMethod = COMMIT_METHOD;
        mLevel = LEVEL_IMMEDIATELY;
    }
}
