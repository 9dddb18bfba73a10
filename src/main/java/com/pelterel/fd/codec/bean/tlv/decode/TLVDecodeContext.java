/*
 * Built by BeanTLVDecoder for each field it fills, and tells it which class to create for that
 * field's value.
 */
package com.pelterel.fd.codec.bean.tlv.decode;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.List;

/** What one TLV value decodes into: a type and, inside a bean, the field it fills (null at the top). */
public class TLVDecodeContext {
    private final Class<?> type;
    private final Field field;

    public TLVDecodeContext(Class<?> type, Field field) {
        this.type = type;
        this.field = field;
    }

    public Field getField() {
        return field;
    }

    /** The class to build: the element type for a List field, else the given type. */
    public Class<?> getValueType() {
        if (field != null && List.class.isAssignableFrom(field.getType())) {
            // A field List<SdkAd> yields SdkAd.class; a List field without a type argument would
            // fail this cast with ClassCastException.
            return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        }
        return type;
    }
}
