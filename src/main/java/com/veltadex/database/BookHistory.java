package com.veltadex.database;

import com.tencent.mobileqq.persistence.ConflictClause;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.uniqueConstraints;

/**
 * 在线书的阅读记录，每本书一行；再存同一本书时替换旧行。
 */
@uniqueConstraints(clause = ConflictClause.REPLACE, columnNames = "bookId")
public class BookHistory extends Entity {

    public String bookId;
    public String bookname;
    public String author;
    public String coverurl;
    /** 最近阅读的时间（毫秒） */
    public long updatetime;
}
