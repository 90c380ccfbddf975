package com.tencent.mobileqq.pb;

import java.lang.reflect.Field;

/**
 * Stands in for the host app's protobuf message: its public fields are its protobuf fields, and
 * a message field of another message is a message itself.
 */
public class MessageMicro {

    /** Copies the fields of another message of this type into this one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void set(MessageMicro other, boolean has) {
        try {
            for (Field field : getClass().getFields()) {
                Object mine = field.get(this);
                Object theirs = field.get(other);
                if (mine instanceof PBField) {
                    PBField source = (PBField) theirs;
                    ((PBField) mine).set(source.get(), source.has());
                } else if (mine instanceof MessageMicro) {
                    ((MessageMicro) mine).set((MessageMicro) theirs, has);
                } else if (mine instanceof PBRepeatMessageField) {
                    ((PBRepeatMessageField) mine).get().clear();
                    ((PBRepeatMessageField) mine).get().addAll(((PBRepeatMessageField) theirs).get());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
