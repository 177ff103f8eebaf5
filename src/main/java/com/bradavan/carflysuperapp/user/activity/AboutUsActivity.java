/*
 * Shows the about screen: getLayoutId names the layout and initData fills it.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.widget.TextView;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.lib.base.network.VersionUtil;

/**
 * Says what the app is and its version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_about_us;
    }

    @Override
    protected void initData() {
        // The version text set next is the version label, then ": ", then the name from
        // VersionUtil.
        setTitle(R.string.user_title_about_us);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version) + ": " + VersionUtil.getVersionName());
    }
}
