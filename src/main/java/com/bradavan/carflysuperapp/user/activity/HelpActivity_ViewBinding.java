/*
 * Links HelpActivity's image field to the view found under a source view and clears it on unbind.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

public class HelpActivity_ViewBinding<T extends HelpActivity> implements Unbinder {
    protected T target;

    @UiThread
    public HelpActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if img_help is missing or is not an ImageView.
        target.imgDisplay = Utils.findRequiredViewAsType(source, R.id.img_help, "field 'imgDisplay'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgDisplay = null;

        this.target = null;
    }
}
