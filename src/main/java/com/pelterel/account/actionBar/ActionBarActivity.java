package com.pelterel.account.actionBar;

import com.pelterel.account.activity.JLSDKRootActivity;

/**
 * Base of the account screens that carry a title bar. The bar itself is part of each subclass's
 * layout (action_bar_LL, ll_jolo_title), so the window behaviour is the one of JLSDKRootActivity.
 */
public abstract class ActionBarActivity extends JLSDKRootActivity {
}
