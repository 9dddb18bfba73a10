/*
 * Describes the device and the app, each property under a fixed tag from 1 to 17. The tag, not the
 * field name, identifies a value on the wire, so renumbering a field changes the message. Every
 * property is text except the one numeric version field, and tags must stay unique against
 * BaseReq's, since the decoder maps each tag to exactly one field.
 */
package com.pelterel.fd.codec.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** Client description sent with every request. */
public class UserAgent {
    @TLVAttribute(tag = 1)
    private String androidSystemVer;
    @TLVAttribute(tag = 2)
    private String apkVer;
    /**
     * This is the only numeric field: as an Integer it is read back as 4 big-endian bytes by
     * BeanTLVDecoder.
     */
    @TLVAttribute(tag = 3)
    private Integer apkverInt;
    @TLVAttribute(tag = 4)
    private String imei;
    @TLVAttribute(tag = 5)
    private String imsi;
    @TLVAttribute(tag = 6)
    private String packegeName;
    @TLVAttribute(tag = 7)
    private String mac;
    @TLVAttribute(tag = 8)
    private String channelCode;
    @TLVAttribute(tag = 9)
    private String networkType;
    @TLVAttribute(tag = 10)
    private String cpu;
    @TLVAttribute(tag = 11)
    private String hsman;
    @TLVAttribute(tag = 12)
    private String hstype;
    @TLVAttribute(tag = 13)
    private String provider;
    /**
     * Memory and storage sizes are strings, not numbers, so any unit or format can be sent as
     * text.
     */
    @TLVAttribute(tag = 14)
    private String ramSize;
    @TLVAttribute(tag = 15)
    private String romSize;
    @TLVAttribute(tag = 16)
    private String screenSize;
    @TLVAttribute(tag = 17)
    private String dpi;

    /**
     * There are no getters: the codec works on the annotated fields through reflection, as
     * BeanTLVDecoder shows.
     */
    public void setAndroidSystemVer(String androidSystemVer) { this.androidSystemVer = androidSystemVer; }
    public void setApkVer(String apkVer) { this.apkVer = apkVer; }
    public void setApkverInt(Integer apkverInt) { this.apkverInt = apkverInt; }
    public void setImei(String imei) { this.imei = imei; }
    public void setImsi(String imsi) { this.imsi = imsi; }
    public void setPackegeName(String packegeName) { this.packegeName = packegeName; }
    public void setMac(String mac) { this.mac = mac; }
    public void setChannelCode(String channelCode) { this.channelCode = channelCode; }
    public void setNetworkType(String networkType) { this.networkType = networkType; }
    public void setCpu(String cpu) { this.cpu = cpu; }
    public void setHsman(String hsman) { this.hsman = hsman; }
    public void setHstype(String hstype) { this.hstype = hstype; }
    public void setProvider(String provider) { this.provider = provider; }
    public void setRamSize(String ramSize) { this.ramSize = ramSize; }
    public void setRomSize(String romSize) { this.romSize = romSize; }
    public void setScreenSize(String screenSize) { this.screenSize = screenSize; }
    public void setDpi(String dpi) { this.dpi = dpi; }
}
