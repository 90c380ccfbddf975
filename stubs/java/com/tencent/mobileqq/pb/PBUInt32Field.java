package com.tencent.mobileqq.pb;

/**
 * Stands in for the host app's protobuf an unsigned 32-bit field.
 */
public class PBUInt32Field extends PBField<Integer> {

    public PBUInt32Field() {
        super(0);
    }
}
