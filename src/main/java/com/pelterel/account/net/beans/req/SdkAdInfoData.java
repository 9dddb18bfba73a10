/*
 * Result data that exposes the list of SdkAd beans as a public field.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.account.net.AbstractNetData;
import java.util.List;

public class SdkAdInfoData extends AbstractNetData {
    public List<SdkAd> list;
}
