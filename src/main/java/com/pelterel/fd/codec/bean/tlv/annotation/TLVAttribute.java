/*
 * Carries each field's wire tag for the codec to read at run time.
 */
package com.pelterel.fd.codec.bean.tlv.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a bean field that goes on the wire under the given tag (unique within the class and its superclasses). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TLVAttribute {
    /**
     * Compared as an int with the tag read from the stream.
     */
    int tag();
}
