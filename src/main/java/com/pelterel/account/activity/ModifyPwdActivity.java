/*
 * auth_type must be in the intent before super.onCreate, because RegisterPhoneActivity reads it
 * there.
 */
package com.pelterel.account.activity;

import android.os.Bundle;

/**
 * Password reset by SMS code: RegisterPhoneActivity with auth_type 2.
 */
public class ModifyPwdActivity extends RegisterPhoneActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("auth_type", 2);
        super.onCreate(savedInstanceState);
    }
}
