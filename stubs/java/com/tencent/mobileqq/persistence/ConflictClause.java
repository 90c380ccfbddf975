package com.tencent.mobileqq.persistence;

/**
 * Stands in for the host app's ORM conflict clauses of a unique constraint.
 */
public enum ConflictClause {
    REPLACE
}
