/*
 * Holds one permission name string as a compile-time constant for reference.
 */
package com.veltadex;

public final class Manifest {

    public static final class permission {
        public static final String MM_MESSAGE = "com.qq.reader.permission.MM_MESSAGE";
    }
}
