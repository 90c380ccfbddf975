package com.tencent.mobileqq.pb;

/**
 * Stands in for the host app's protobuf a boolean field.
 */
public class PBBoolField extends PBField<Boolean> {

    public PBBoolField() {
        super(false);
    }
}
