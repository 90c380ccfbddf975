package com.tencent.mobileqq.pb;

/**
 * Stands in for the host app's protobuf a bytes field.
 */
public class PBBytesField extends PBField<ByteStringMicro> {

    public PBBytesField() {
        super(ByteStringMicro.copyFrom(new byte[0]));
    }
}
