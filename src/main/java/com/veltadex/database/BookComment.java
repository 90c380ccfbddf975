package com.veltadex.database;

import com.tencent.mobileqq.persistence.ConflictClause;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.uniqueConstraints;

/**
 * 一本书的书评数，每本书一行。
 */
@uniqueConstraints(clause = ConflictClause.REPLACE, columnNames = "bookId")
public class BookComment extends Entity {

    public long bookId;
    public int count;
}
