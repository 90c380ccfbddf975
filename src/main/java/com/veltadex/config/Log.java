/*
 * Static logging front end over QLog: every method prefixes the tag with "ReadingCenter-" and
 * forwards to QLog's error, warn, info or debug call. The color-level methods log only while
 * QLog.isColorLevel() is true, while error, warn and plain info always forward. The short aliases
 * just delegate to the named methods, so changing a target method changes every alias routed
 * through it.
 */
package com.veltadex.config;

import com.tencent.qphone.base.util.QLog;

public class Log {

    public static void error(String TAG, String s) {
        QLog.e("ReadingCenter-" + TAG, 1, s);
    }

    public static void errorWithThrowable(String TAG, String s, Throwable t) {
        QLog.e("ReadingCenter-" + TAG, 1, s, t);
    }

    public static void warn(String TAG, String s) {
        QLog.w("ReadingCenter-" + TAG, 1, s);
    }

    public static void warn(String TAG, String s, Throwable t) {
        QLog.w("ReadingCenter-" + TAG, 1, s, t);
    }

    public static void info(String tag, String s) {
        QLog.i("ReadingCenter-" + tag, 1, s);
    }

    public static void info(String tag, String s, Throwable t) {
        QLog.i("ReadingCenter-" + tag, 1, s, t);
    }

    /**
     * Unlike the other color-level methods, this passes 1 as QLog's second argument, the same
     * value the unconditional methods use.
     */
    public static void colorInfoWithThrowable(String TAG, String s, Throwable t) {
        if (QLog.isColorLevel()) {
            QLog.i("ReadingCenter-" + TAG, 1, s, t);
        }
    }

    public static void colorInfo(String TAG, String str) {
        if (QLog.isColorLevel()) {
            QLog.i("ReadingCenter-" + TAG, 2, str);
        }
    }

    public static void colorDebug(String TAG, String str) {
        if (QLog.isColorLevel()) {
            QLog.d("ReadingCenter-" + TAG, 2, str);
        }
    }

    /**
     * Logs through QLog.i with the same arguments, so its output is identical to colorInfo.
     */
    public static void colorVerbose(String TAG, String str) {
        if (QLog.isColorLevel()) {
            QLog.i("ReadingCenter-" + TAG, 2, str);
        }
    }

    /**
     * d, debug and print all route to colorDebug, so they write nothing unless color level is on.
     */
    public static void d(String TAG, String s) {
        colorDebug(TAG, s);
    }

    public static void debug(String TAG, String s) {
        colorDebug(TAG, s);
    }

    public static void print(String TAG, String s) {
        colorDebug(TAG, s);
    }

    public static void i(String TAG, String s) {
        info(TAG, s);
    }

    public static void i(String TAG, String s, Throwable t) {
        info(TAG, s, t);
    }

    public static void e(String TAG, String s) {
        error(TAG, s);
    }

    public static void e(String TAG, String s, Throwable t) {
        errorWithThrowable(TAG, s, t);
    }

    public static void printErrStackTrace(String TAG, String s, Throwable t) {
        errorWithThrowable(TAG, s, t);
    }

    public static void colorInfoWithError(String TAG, String s, Throwable t) {
        if (QLog.isColorLevel()) {
            QLog.i("ReadingCenter-" + TAG, 2, s, t);
        }
    }
}
