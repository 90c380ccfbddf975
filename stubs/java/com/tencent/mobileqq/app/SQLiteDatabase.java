package com.tencent.mobileqq.app;

/**
 * Stands in for the host app's database helper that marks transactions in its log.
 */
public class SQLiteDatabase {

    public static void beginTransactionLog() {
    }

    public static void endTransactionLog() {
    }
}
