/*
 * Its list has no TLVAttribute, so BeanTLVEncoder skips it.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;
import java.util.List;

public class GameQuestionData extends AbstractNetData {
    public List<GameQuestion> items;
}
