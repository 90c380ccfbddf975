/*
 * Persistence entity for a chapter's comment data; a new row with the same bookId and chapterId
 * replaces the old one. isExpire reads timestamp as seconds and reports true once it is more than
 * 600 seconds old.
 */
package com.veltadex.database;

import com.tencent.mobileqq.persistence.ConflictClause;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.uniqueConstraints;

@uniqueConstraints(clause = ConflictClause.REPLACE, columnNames = "bookId,chapterId")
public class ChapterComment extends Entity {

    public long bookId;
    public long chapterId;
    public String commentId;
    public int count;
    public long timestamp;

    public boolean isExpire() {
        long current = System.currentTimeMillis() / 1000L;
        long t = current - timestamp;
        return t > 600;
    }
}
