/*
 * Holds one order record under five tags; any null field is left out when encoded.
 */
package com.tordarex.home.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** An order; orderAmount in cents, orderTime in millis. */
public class DirectOrderRecord {
    @TLVAttribute(tag = 1)
    private String joloOrderId;
    @TLVAttribute(tag = 2)
    private String productName;
    @TLVAttribute(tag = 3)
    private Integer orderAmount;
    @TLVAttribute(tag = 4)
    private Integer payResultType;
    @TLVAttribute(tag = 5)
    private Long orderTime;

    public String getJoloOrderId() { return joloOrderId; }
    public void setJoloOrderId(String joloOrderId) { this.joloOrderId = joloOrderId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public Integer getOrderAmount() { return orderAmount; }
    public void setOrderAmount(Integer orderAmount) { this.orderAmount = orderAmount; }
    public Integer getPayResultType() { return payResultType; }
    public void setPayResultType(Integer payResultType) { this.payResultType = payResultType; }
    public Long getOrderTime() { return orderTime; }
    public void setOrderTime(Long orderTime) { this.orderTime = orderTime; }
}
