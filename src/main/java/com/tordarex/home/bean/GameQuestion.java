/*
 * Holds one question with its answer text, its time and its image list, under tags 1 to 4.
 */
package com.tordarex.home.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** questionTime in millis; questionImgs are ";"-joined URLs. */
public class GameQuestion {
    @TLVAttribute(tag = 1)
    private String questionContent;
    @TLVAttribute(tag = 2)
    private String feedbackContent;
    @TLVAttribute(tag = 3)
    private Long questionTime;
    @TLVAttribute(tag = 4)
    private String questionImgs;

    public String getQuestionContent() { return questionContent; }
    public void setQuestionContent(String questionContent) { this.questionContent = questionContent; }
    public String getFeedbackContent() { return feedbackContent; }
    public void setFeedbackContent(String feedbackContent) { this.feedbackContent = feedbackContent; }
    public Long getQuestionTime() { return questionTime; }
    public void setQuestionTime(Long questionTime) { this.questionTime = questionTime; }
    public String getQuestionImgs() { return questionImgs; }
    public void setQuestionImgs(String questionImgs) { this.questionImgs = questionImgs; }
}
