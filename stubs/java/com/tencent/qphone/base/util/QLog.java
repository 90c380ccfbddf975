package com.tencent.qphone.base.util;

/**
 * Stands in for the host app's log: every line is printed, with the level as a letter.
 */
public class QLog {

    /** Whether developer ("colour") logs are written; the stand-in writes them all. */
    public static boolean isColorLevel() {
        return true;
    }

    public static void d(String tag, int level, String msg) {
        print("D", tag, msg, null);
    }

    public static void d(String tag, int level, String msg, Throwable tr) {
        print("D", tag, msg, tr);
    }

    public static void i(String tag, int level, String msg) {
        print("I", tag, msg, null);
    }

    public static void i(String tag, int level, String msg, Throwable tr) {
        print("I", tag, msg, tr);
    }

    public static void w(String tag, int level, String msg) {
        print("W", tag, msg, null);
    }

    public static void w(String tag, int level, String msg, Throwable tr) {
        print("W", tag, msg, tr);
    }

    public static void e(String tag, int level, String msg) {
        print("E", tag, msg, null);
    }

    public static void e(String tag, int level, String msg, Throwable tr) {
        print("E", tag, msg, tr);
    }

    private static void print(String level, String tag, String msg, Throwable tr) {
        System.out.println(level + "/" + tag + ": " + msg);
        if (tr != null) {
            tr.printStackTrace(System.out);
        }
    }
}
