package com.tencent.mobileqq.utils;

/**
 * Stands in for the host app's helper that reads names the host's database stores. This
 * stand-in's ORM stores table names and SQL as they are, so they read back unchanged.
 */
public class SecurityUtile {

    public static String b(String stored) {
        return stored;
    }
}
