package com.tencent.mobileqq.persistence;

import com.tencent.mobileqq.app.SQLiteOpenHelper;

/**
 * Stands in for the host app's ORM factory: one database per name (the account), and entity
 * managers over it.
 */
public abstract class EntityManagerFactory {

    protected final String name;

    public EntityManagerFactory(String name) {
        this.name = name;
    }

    public abstract SQLiteOpenHelper build(String name);

    public EntityManager createEntityManager() {
        return new EntityManager(build(name));
    }
}
