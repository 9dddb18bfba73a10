/*
 * Result data that holds the gamePhone and gameQQ strings as AbstractNetData.
 */
package com.pelterel.account.net.beans;

import com.pelterel.account.net.AbstractNetData;

public class SDKParamsData extends AbstractNetData {
    private String gamePhone;
    private String gameQQ;

    public void setGamePhone(String gamePhone) { this.gamePhone = gamePhone; }
    public String getGameQQ() { return gameQQ; }
    public void setGameQQ(String gameQQ) { this.gameQQ = gameQQ; }
}
