package com.veltadex.database;

import com.tencent.mobileqq.persistence.ConflictClause;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.uniqueConstraints;

/**
 * 服务器告知的书籍内容变化，每本书一行。changeType：-1无变化，0全书重排，1部分章节有变；
 * minChapter是变化的最小章号（0为没有记录），deleteCount是删除本地章节失败的次数。
 */
@uniqueConstraints(clause = ConflictClause.REPLACE, columnNames = "bookId")
public class BookChanged extends Entity {

    public long bookId;
    public int changeType;
    public int lastChapterId;
    /** 服务器重排的时间 */
    public long updateTime;
    public int minChapter;
    public int deleteCount;
}
