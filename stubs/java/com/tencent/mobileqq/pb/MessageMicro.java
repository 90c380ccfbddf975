package com.tencent.mobileqq.pb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * Stands in for the host app's protobuf message: its public fields are its protobuf fields, and
 * a message field of another message is a message itself. Its bytes are this stand-in's own
 * form (each set field by name, then its value), which mergeFrom reads back.
 */
public class MessageMicro {

    private boolean hasFlag;

    /** Marks the message itself as set. */
    public void setHasFlag(boolean hasFlag) {
        this.hasFlag = hasFlag;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(new DataOutputStream(bytes));
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Sets the fields that the bytes hold; throws IOException when they are not such bytes. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public MessageMicro mergeFrom(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            while (in.available() > 0) {
                Field field = getClass().getField(in.readUTF());
                Object mine = field.get(this);
                if (mine instanceof PBField) {
                    PBField<Object> target = (PBField<Object>) mine;
                    target.set(readValue(in, target.get()));
                } else if (mine instanceof MessageMicro) {
                    ((MessageMicro) mine).mergeFrom(readBytes(in));
                } else if (mine instanceof PBRepeatMessageField) {
                    Class<?> type = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    for (int i = in.readInt(); i > 0; i--) {
                        MessageMicro item = (MessageMicro) type.getDeclaredConstructor().newInstance();
                        item.mergeFrom(readBytes(in));
                        ((PBRepeatMessageField) mine).add(item);
                    }
                }
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IOException("not the bytes of " + getClass().getName(), e);
        }
        return this;
    }

    private void write(DataOutputStream out) throws IOException, IllegalAccessException {
        for (Field field : getClass().getFields()) {
            Object mine = field.get(this);
            if (mine instanceof PBField && ((PBField<?>) mine).has()) {
                out.writeUTF(field.getName());
                writeValue(out, ((PBField<?>) mine).get());
            } else if (mine instanceof MessageMicro) {
                out.writeUTF(field.getName());
                writeBytes(out, ((MessageMicro) mine).toByteArray());
            } else if (mine instanceof PBRepeatMessageField && !((PBRepeatMessageField<?>) mine).get().isEmpty()) {
                List<?> items = ((PBRepeatMessageField<?>) mine).get();
                out.writeUTF(field.getName());
                out.writeInt(items.size());
                for (Object item : items) {
                    writeBytes(out, ((MessageMicro) item).toByteArray());
                }
            }
        }
    }

    private static void writeValue(DataOutputStream out, Object value) throws IOException {
        if (value instanceof Integer) {
            out.writeInt((Integer) value);
        } else if (value instanceof Long) {
            out.writeLong((Long) value);
        } else if (value instanceof Boolean) {
            out.writeBoolean((Boolean) value);
        } else if (value instanceof String) {
            out.writeUTF((String) value);
        } else {
            writeBytes(out, ((ByteStringMicro) value).toByteArray());
        }
    }

    /** Reads a value of the type of the field's current value. */
    private static Object readValue(DataInputStream in, Object current) throws IOException {
        if (current instanceof Integer) {
            return in.readInt();
        } else if (current instanceof Long) {
            return in.readLong();
        } else if (current instanceof Boolean) {
            return in.readBoolean();
        } else if (current instanceof String) {
            return in.readUTF();
        }
        return ByteStringMicro.copyFrom(readBytes(in));
    }

    private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }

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
