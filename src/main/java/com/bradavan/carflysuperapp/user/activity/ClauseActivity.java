/*
 * Shows the agreement: the layout carries the content and initData only sets the title.
 */
package com.bradavan.carflysuperapp.user.activity;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;

/**
 * Shows the user agreement.
 */
public class ClauseActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_clause;
    }

    @Override
    protected void initData() {
        setTitle(R.string.user_title_clause);
    }
}
