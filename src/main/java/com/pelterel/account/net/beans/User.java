/*
 * Wire form of one account, encoded and decoded through the TLV codec with tags 1 to 13. It is
 * nested inside LoginResp, RegistReq and RegistPhoneReq. Every field is a String or a boxed
 * number, so an unset field stays null rather than defaulting to zero.
 */
package com.pelterel.account.net.beans;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** A user on the wire; birthday is yyyy-MM-dd. */
public class User {
    /**
     * Each value is identified in the encoding by its tag number, not by the field name.
     * Renumbering a tag therefore changes the wire format, even if the field keeps its name.
     */
    @TLVAttribute(tag = 1)
    private String usercode;
    @TLVAttribute(tag = 2)
    private String username;
    @TLVAttribute(tag = 3)
    private String nickname;
    @TLVAttribute(tag = 4)
    private String password;
    @TLVAttribute(tag = 5)
    private String salt;
    @TLVAttribute(tag = 6)
    private String bindphone;
    @TLVAttribute(tag = 7)
    private String birthday;
    @TLVAttribute(tag = 8)
    private Integer realnameType;
    @TLVAttribute(tag = 9)
    private Integer oversea;
    @TLVAttribute(tag = 10)
    private Integer timeLimit;
    @TLVAttribute(tag = 11)
    private Integer authenRequired;
    /**
     * Unlike its Integer neighbours, this flag is declared as a Short. The declared type is what
     * the codec sees, so changing it can change how the value is encoded.
     */
    @TLVAttribute(tag = 12)
    private Short preventAddiction;
    @TLVAttribute(tag = 13)
    private Integer gbaoBalance;

    /**
     * Plain accessors only. Nothing here validates the birthday format or the ranges of the flags.
     */
    public String getUsercode() { return usercode; }
    public void setUsercode(String usercode) { this.usercode = usercode; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getSalt() { return salt; }
    public void setSalt(String salt) { this.salt = salt; }
    public String getBindphone() { return bindphone; }
    public void setBindphone(String bindphone) { this.bindphone = bindphone; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public Integer getRealnameType() { return realnameType; }
    public void setRealnameType(Integer realnameType) { this.realnameType = realnameType; }
    public Integer getOversea() { return oversea; }
    public void setOversea(Integer oversea) { this.oversea = oversea; }
    public Integer getTimeLimit() { return timeLimit; }
    public void setTimeLimit(Integer timeLimit) { this.timeLimit = timeLimit; }
    public Integer getAuthenRequired() { return authenRequired; }
    public void setAuthenRequired(Integer authenRequired) { this.authenRequired = authenRequired; }
    public Short getPreventAddiction() { return preventAddiction; }
    public void setPreventAddiction(Short preventAddiction) { this.preventAddiction = preventAddiction; }
    public Integer getGbaoBalance() { return gbaoBalance; }
    public void setGbaoBalance(Integer gbaoBalance) { this.gbaoBalance = gbaoBalance; }
}
