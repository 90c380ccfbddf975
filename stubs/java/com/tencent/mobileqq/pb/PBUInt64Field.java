package com.tencent.mobileqq.pb;

/**
 * Stands in for the host app's protobuf an unsigned 64-bit field.
 */
public class PBUInt64Field extends PBField<Long> {

    public PBUInt64Field() {
        super(0L);
    }
}
