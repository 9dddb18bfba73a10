/*
 * One trade record, as decoded from the list in GetTradeRecordResp under tag 10. All six fields
 * are boxed and tagged, so any of them may be null when the sender leaves it out.
 */
package com.tordarex.home.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** orderDate in millis; realAmount in cents; recordType 1 pay, 2 recharge, 3 exchange, 4 ticket. */
public class TradeRecord {
    /**
     * The orderDate of the last record in a page is what the next GetTradeRecordReq sends as
     * endTime.
     */
    @TLVAttribute(tag = 1)
    private Long orderDate;
    /**
     * Whole cents: a value of 1999 is shown as 19.99, so keep integer arithmetic until display to
     * avoid rounding drift.
     */
    @TLVAttribute(tag = 2)
    private Integer realAmount;
    @TLVAttribute(tag = 3)
    private Byte recordType;
    @TLVAttribute(tag = 4)
    private String gameIconSmall;
    @TLVAttribute(tag = 5)
    private String gameName;
    @TLVAttribute(tag = 6)
    private String payChannelName;

    public Long getOrderDate() { return orderDate; }
    public void setOrderDate(Long orderDate) { this.orderDate = orderDate; }
    public Integer getRealAmount() { return realAmount; }
    public void setRealAmount(Integer realAmount) { this.realAmount = realAmount; }
    public Byte getRecordType() { return recordType; }
    public void setRecordType(Byte recordType) { this.recordType = recordType; }
    public String getGameIconSmall() { return gameIconSmall; }
    public void setGameIconSmall(String gameIconSmall) { this.gameIconSmall = gameIconSmall; }
    public String getGameName() { return gameName; }
    public void setGameName(String gameName) { this.gameName = gameName; }
    public String getPayChannelName() { return payChannelName; }
    public void setPayChannelName(String payChannelName) { this.payChannelName = payChannelName; }
}
