/*
 * Page request for the user's questions; it adds nothing to the tags 10 to 12 of PagedReq.
 */
package com.tordarex.home.bean.req;

public class GetGameQuestionReq extends PagedReq {
}
