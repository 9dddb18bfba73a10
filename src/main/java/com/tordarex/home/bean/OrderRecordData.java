/*
 * Its list has no TLVAttribute, so BeanTLVEncoder skips it.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;
import java.util.List;

public class OrderRecordData extends AbstractNetData {
    public List<DirectOrderRecord> orderRecords;
}
