/*
 * Carries one server setting under tag 1, kept in a public field.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class GbaoPayConfig extends AbstractNetData {
    @TLVAttribute(tag = 1)
    public Integer gbaoPayConfig;
}
