package com.pelterel.account.activity;

/** The verification screen TordaRex.doVerified opens for result 110: the same screen as UserAuthActivity. */
public class VerifiedActivity extends UserAuthActivity {
}
