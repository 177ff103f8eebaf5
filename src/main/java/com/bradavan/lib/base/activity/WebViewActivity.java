/*
 * Shows the activity_webview layout, and does no other setup when created.
 */
package com.bradavan.lib.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bradavan.lib.base.R;

public class WebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
    }
}
