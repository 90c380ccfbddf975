package com.tencent.mobileqq.pb;

/**
 * Stands in for the host app's immutable protobuf bytes.
 */
public class ByteStringMicro {

    private final byte[] bytes;

    private ByteStringMicro(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteStringMicro copyFrom(byte[] bytes) {
        return new ByteStringMicro(bytes.clone());
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
