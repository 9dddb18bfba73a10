package com.pelterel.account.net.beans.req;

/** The sign-in answer for an account of the HTC game zone. */
public class HtcLoginResp extends LoginResp {
}
