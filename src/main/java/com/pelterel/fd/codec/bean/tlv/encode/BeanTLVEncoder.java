/*
 * Serializes an object into one flat TLV byte array by reflection. encode gets the annotated
 * fields of the bean's class chain from wireFields and reads each value. It passes each value to
 * write, which picks the byte form by runtime type and appends header and body to one shared
 * ByteArrayOutputStream. A value of a type write doesn't know is sent through encode again, so a
 * nested bean becomes the body of its own entry.
 */
package com.pelterel.fd.codec.bean.tlv.encode;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a bean as tag-length-value: per field a 4-byte tag, a 4-byte length and the value (numbers
 * big-endian, Boolean one byte, String UTF-8, a bean its own TLV body, a List each element under the
 * field's tag). Null fields are left out.
 */
public final class BeanTLVEncoder {

    public static byte[] encode(Object bean) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // A null bean throws NullPointerException here. Fields go out superclass first; within
            // one class the order is whatever getDeclaredFields returns, which the platform leaves
            // unspecified.
            for (Field f : wireFields(bean.getClass())) {
                int tag = f.getAnnotation(TLVAttribute.class).tag();
                Object v = f.get(bean);
                // A List gives one entry per element, all under the field's tag. An empty list
                // writes nothing, the same as null, and write drops null elements.
                if (v instanceof List) {
                    for (Object e : (List<?>) v) {
                        write(out, tag, e);
                    }
                } else {
                    write(out, tag, v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, int tag, Object v) {
        if (v == null) {
            return;
        }
        byte[] b;
        if (v instanceof String) {
            b = ((String) v).getBytes(StandardCharsets.UTF_8);
        } else if (v instanceof Boolean) {
            b = new byte[] { (byte) ((Boolean) v ? 1 : 0) };
        } else if (v instanceof Byte) {
            b = new byte[] { (Byte) v };
        } else if (v instanceof Short) {
            b = ByteBuffer.allocate(2).putShort((Short) v).array();
        } else if (v instanceof Integer) {
            b = ByteBuffer.allocate(4).putInt((Integer) v).array();
        } else if (v instanceof Long) {
            b = ByteBuffer.allocate(8).putLong((Long) v).array();
        } else {
            // Any other type is treated as a bean; one with no annotated fields gets length 0.
            b = encode(v);
        }
        // Tag and body length are each a 4-byte big-endian int. Example: Integer 5 under tag 3
        // becomes 00000003 00000004 00000005, 12 bytes in all.
        out.write(ByteBuffer.allocate(8).putInt(tag).putInt(b.length).array(), 0, 8);
        out.write(b, 0, b.length);
    }

    /** The annotated fields of a class, superclass fields first, made accessible. */
    public static List<Field> wireFields(Class<?> cls) {
        List<Field> list = new ArrayList<Field>();
        // The recursion stops at Object, whose superclass is null.
        if (cls.getSuperclass() != null) {
            list.addAll(wireFields(cls.getSuperclass()));
        }
        for (Field f : cls.getDeclaredFields()) {
            if (f.isAnnotationPresent(TLVAttribute.class)) {
                // Needed so that f.get in encode can read private fields.
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }
}
