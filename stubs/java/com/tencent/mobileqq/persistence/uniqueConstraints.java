package com.tencent.mobileqq.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stands in for the host app's ORM unique constraint over several columns of an entity.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface uniqueConstraints {

    String columnNames();

    ConflictClause clause();
}
