package com.tencent.mobileqq.utils.httputils;

/**
 * Stands in for the host app's byte packing helpers.
 */
public class PkgTools {

    /** Writes value big-endian as 4 bytes at offset. */
    public static void DWord2Byte(byte[] buf, int offset, long value) {
        buf[offset] = (byte) (value >> 24);
        buf[offset + 1] = (byte) (value >> 16);
        buf[offset + 2] = (byte) (value >> 8);
        buf[offset + 3] = (byte) value;
    }

    /** Copies all of src into dest at destOffset. */
    public static void copyData(byte[] dest, int destOffset, byte[] src, int length) {
        System.arraycopy(src, 0, dest, destOffset, length);
    }

    /** Copies length bytes of src from srcOffset into dest at destOffset. */
    public static void copyData(byte[] dest, int destOffset, byte[] src, int srcOffset, int length) {
        System.arraycopy(src, srcOffset, dest, destOffset, length);
    }
}
