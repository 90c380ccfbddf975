package com.tencent.mobileqq.pb;

/**
 * Stands in for the host app's protobuf field: a value and whether it is set.
 */
public abstract class PBField<T> {

    private T value;
    private boolean has;

    PBField(T defaultValue) {
        this.value = defaultValue;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        set(value, true);
    }

    public void set(T value, boolean has) {
        this.value = value;
        this.has = has;
    }

    public boolean has() {
        return has;
    }
}
