/*
 * Links GuideActivity's annotated fields to views found under a source view and clears them again
 * on unbind.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.views.NoScrollViewPager;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
    protected T target;

    @UiThread
    public GuideActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent, and the typed lookups also fail when the view is
        // not of the given class; the string names the field in that error.
        target.viewRoot = Utils.findRequiredView(source, R.id.ll_root, "field 'viewRoot'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
        target.llViewPagerDots = Utils.findRequiredViewAsType(source, R.id.viewPagerCountDots, "field 'llViewPagerDots'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run only once; a second call throws because target was set to null on the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewRoot = null;
        target.viewPager = null;
        target.llViewPagerDots = null;

        this.target = null;
    }
}
