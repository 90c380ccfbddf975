package com.tencent.mobileqq.persistence;

/**
 * Stands in for the host app's ORM entity: each field of a subclass is a column of the table
 * named after the subclass, and _id is the row id once the entity is stored or loaded.
 */
public class Entity {

    long _id = -1;

    /** The entity's ORM state as the caller marks it: 1000 new (to be stored), 1001 stored (a row exists). */
    int _status = 1000;

    public void setStatus(int status) {
        _status = status;
    }
}
