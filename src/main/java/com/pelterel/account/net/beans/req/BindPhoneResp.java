/*
 * Declares no fields, so a bind answer carries only what BaseResp holds.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseResp;

public class BindPhoneResp extends BaseResp {
}
