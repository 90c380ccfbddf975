/*
 * Counts how books are opened and sums reading time in static fields reached through a lazily
 * created singleton. startRead stamps the current time, and addReadTime adds the elapsed span and
 * then clears the stamp, so calling it again without a new startRead adds nothing. addOpenCount
 * and getOpenCount map each type constant to one of four counters.
 */
package com.veltadex.performance;

public class PerformanceManager {

    /**
     * 立即阅读次数
     */
    public static final int TYPE_READ_NOW = 1;
    /**
     * 加入书架打开次数
     */
    public static final int TYPE_ADD_SHELF = 2;
    /**
     * 书籍同步（Web版本与客户端版本一致）
     */
    public static final int TYPE_SR_SAME = 3;
    /**
     * 书籍同步（Web版本与客户端版本不一致）
     */
    public static final int TYPE_SR_DEFF = 4;

    /**
     * Created on the first getInstance call, but all state is static, so every caller sees the
     * same counts.
     */
    private static PerformanceManager mInstance = null;
    public static int mReadNowCount = 0;
    public static int mAddShelfCount = 0;
    public static int mSRSameCount = 0;
    public static int mSRDeffCount = 0;
    /**
     * Total milliseconds summed over completed startRead and addReadTime pairs.
     */
    public static long mReadTime = 0;
    /**
     * Zero means no reading span is open.
     */
    public static long mReadStartTime = 0;

    public static PerformanceManager getInstance() {
        if (mInstance == null) {
            mInstance = new PerformanceManager();
        }
        return mInstance;
    }

    // 开始阅读，用于记录阅读时长
    public void startRead() {
        mReadStartTime = System.currentTimeMillis();
    }

    // 阅读时长
    public long getReadTime() {
        return mReadTime;
    }

    // 阅读时长统计累加
    public void addReadTime() {
        // Skips the addition when no span is open; for example, a start at 1000 and an add at 4000
        // add 3000 ms.
        if (mReadStartTime != 0) {
            mReadTime += System.currentTimeMillis() - mReadStartTime;
            mReadStartTime = 0;
        }
    }

    // 书籍打开方式次数统计累加
    public void addOpenCount(int type) {
        switch (type) {
            case TYPE_READ_NOW:
                mReadNowCount++;
                break;
            case TYPE_ADD_SHELF:
                mAddShelfCount++;
                break;
            case TYPE_SR_SAME:
                mSRSameCount++;
                break;
            case TYPE_SR_DEFF:
                mSRDeffCount++;
                break;
            // Unknown types are ignored without error.
            default:
                break;
        }
    }

    // 获取书籍打开方式次数
    public int getOpenCount(int type) {
        int size = 0;
        switch (type) {
            case TYPE_READ_NOW:
                size = mReadNowCount;
                break;
            case TYPE_ADD_SHELF:
                size = mAddShelfCount;
                break;
            case TYPE_SR_SAME:
                size = mSRSameCount;
                break;
            case TYPE_SR_DEFF:
                size = mSRDeffCount;
                break;
            // Unknown types report zero.
            default:
                break;
        }
        return size;
    }

}
