package com.tencent.mobileqq.pb;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the host app's repeated protobuf message field.
 */
public class PBRepeatMessageField<T extends MessageMicro> {

    private final List<T> values = new ArrayList<T>();

    @SuppressWarnings("unchecked")
    public void add(MessageMicro value) {
        values.add((T) value);
    }

    /** Replaces the values with the given ones. */
    public void set(List<T> values) {
        this.values.clear();
        this.values.addAll(values);
    }

    public List<T> get() {
        return values;
    }

    public T get(int index) {
        return values.get(index);
    }
}
