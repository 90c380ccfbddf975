package com.tencent.mobileqq.pb;

/**
 * Stands in for the host app's protobuf a string field.
 */
public class PBStringField extends PBField<String> {

    public PBStringField() {
        super("");
    }
}
