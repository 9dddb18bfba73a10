/*
 * Its fields carry no TLVAttribute, so BeanTLVEncoder writes none of them.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;
import java.util.List;

public class CouponNumberData extends AbstractNetData {
    public List<CouponNumber> myCouponNumberList;
    public int totalNumber;
}
