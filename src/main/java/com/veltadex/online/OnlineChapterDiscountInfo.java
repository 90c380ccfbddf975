package com.veltadex.online;

/**
 * 一次打包购买的信息
 * 
 */
public class OnlineChapterDiscountInfo
{
    /**
     * 打折
     */
    public int discount;

    /**
     * 章节数
     */
    public int chapterCount;

}
