/*
 * Each entry is a 4-byte big-endian tag, a 4-byte length n, then n value bytes. read walks one
 * bean's entries, and value turns each body into a String, a boxed number or, recursively, a
 * nested bean. Positions are absolute indexes into one array, so nested beans need no copying.
 */
package com.pelterel.fd.codec.bean.tlv.decode.decoders;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.pelterel.fd.codec.bean.tlv.decode.TLVDecodeContext;
import com.pelterel.fd.codec.bean.tlv.encode.BeanTLVEncoder;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads what BeanTLVEncoder writes back into a bean. Unknown tags are skipped; a List field
 * decodes to a list (empty when no element came), other absent fields stay null.
 */
public class BeanTLVDecoder {

    public static class DecodeContextFactory {
        public TLVDecodeContext createDecodeContext(Class<?> type, Field field) {
            return new TLVDecodeContext(type, field);
        }
    }

    private static final DecodeContextFactory FACTORY = new DecodeContextFactory();

    public DecodeContextFactory getDecodeContextFactory() {
        return FACTORY;
    }

    /** Decodes the first length bytes of data as a bean of the context's type. */
    public Object decode(int length, byte[] data, TLVDecodeContext ctx) throws ReflectiveOperationException {
        return read(data, 0, length, ctx.getValueType());
    }

    public static <T> T decodeBean(byte[] data, Class<T> cls) {
        try {
            return cls.cast(read(data, 0, data.length, cls));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object read(byte[] d, int off, int len, Class<?> cls) throws ReflectiveOperationException {
        // Needs a no-arg constructor that reflection can reach; otherwise a
        // ReflectiveOperationException is thrown, which decodeBean wraps in
        // IllegalArgumentException.
        Object bean = cls.getDeclaredConstructor().newInstance();
        Map<Integer, Field> byTag = new HashMap<Integer, Field>();
        for (Field f : BeanTLVEncoder.wireFields(cls)) {
            byTag.put(f.getAnnotation(TLVAttribute.class).tag(), f);
            if (List.class.isAssignableFrom(f.getType())) {
                f.set(bean, new ArrayList<Object>());
            }
        }
        ByteBuffer buf = ByteBuffer.wrap(d, off, len);
        // Fewer than 8 remaining bytes cannot hold a header, so trailing bytes are ignored.
        while (buf.remaining() >= 8) {
            int tag = buf.getInt();
            int n = buf.getInt();
            int p = buf.position();
            // Moving past the body before the lookup lets unknown tags be skipped with a plain
            // continue; a length past the end makes position throw.
            buf.position(p + n);
            Field f = byTag.get(tag);
            if (f == null) {
                continue;
            }
            TLVDecodeContext c = FACTORY.createDecodeContext(f.getType(), f);
            // Example: bytes 00 00 00 0A 00 00 00 02 then 'h' 'i' read as tag 10 with n 2, and a
            // String field there gets "hi".
            Object v = value(d, p, n, c.getValueType());
            // Each repeated tag of a List field appends one element, keeping wire order; a
            // repeated plain field keeps its last value.
            if (List.class.isAssignableFrom(f.getType())) {
                ((List<Object>) c.getField().get(bean)).add(v);
            } else {
                c.getField().set(bean, v);
            }
        }
        return bean;
    }

    private static Object value(byte[] d, int p, int n, Class<?> t) throws ReflectiveOperationException {
        ByteBuffer b = ByteBuffer.wrap(d, p, n);
        if (t == String.class) {
            return new String(d, p, n, StandardCharsets.UTF_8);
        } else if (t == Boolean.class) {
            // Boolean and Byte read just the first body byte; Short, Integer and Long read
            // big-endian from the body's start.
            return d[p] != 0;
        } else if (t == Byte.class) {
            return d[p];
        } else if (t == Short.class) {
            return b.getShort();
        } else if (t == Integer.class) {
            return b.getInt();
        } else if (t == Long.class) {
            return b.getLong();
        }
        // Any other type is taken as a nested bean spanning exactly this body.
        return read(d, p, n, t);
    }
}
