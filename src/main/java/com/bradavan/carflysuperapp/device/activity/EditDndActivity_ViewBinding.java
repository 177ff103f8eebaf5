/*
 * Wires EditDndActivity's fields to views found in a source view, and routes clicks on the
 * toolbar's right item and on both time rows to its onViewClicked. The constructor must run before
 * the activity uses those fields. unbind reverses the work by clearing every field, detaching the
 * three click listeners and dropping the target, after which a second unbind throws.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

public class EditDndActivity_ViewBinding<T extends EditDndActivity> implements Unbinder {
	protected T target;

	/**
	 * Kept so unbind can remove the click listeners attached below; these are the three views
	 * whose clicks reach onViewClicked.
	 */
	private View toolBarRightView;
	private View itemOpenTimeView;
	private View itemCloseTimeView;

	@UiThread
	public EditDndActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.toolBarTitleBack = Utils.findRequiredViewAsType(source, R.id.toolBar_title_back, "field 'toolBarTitleBack'", TextView.class);
		target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolBar_title, "field 'toolBarTitle'", TextView.class);
		// Each required lookup fails if the id is absent from the source, and the description
		// string names the field and method in that error.
		view = Utils.findRequiredView(source, R.id.toolBar_right, "field 'toolBarRight' and method 'onViewClicked'");
		target.toolBarRight = Utils.castView(view, R.id.toolBar_right, "field 'toolBarRight'", TextView.class);
		toolBarRightView = view;
		// Filters rapid repeated clicks, then passes the clicked view on, and its id picks the
		// action in onViewClicked.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
		target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'tvOpenTime'", TextView.class);
		view = Utils.findRequiredView(source, R.id.item_open_time, "field 'itemOpenTime' and method 'onViewClicked'");
		target.itemOpenTime = Utils.castView(view, R.id.item_open_time, "field 'itemOpenTime'", RelativeLayout.class);
		itemOpenTimeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.tvCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_close_time, "field 'tvCloseTime'", TextView.class);
		view = Utils.findRequiredView(source, R.id.item_close_time, "field 'itemCloseTime' and method 'onViewClicked'");
		target.itemCloseTime = Utils.castView(view, R.id.item_close_time, "field 'itemCloseTime'", RelativeLayout.class);
		itemCloseTimeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A null target means unbind already ran, since the last step below clears it.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.toolBarTitleBack = null;
		target.toolBarTitle = null;
		target.toolBarRight = null;
		target.toolBar = null;
		target.tvOpenTime = null;
		target.itemOpenTime = null;
		target.tvCloseTime = null;
		target.itemCloseTime = null;

		// Listeners are detached before the view references are dropped, so the views stop calling
		// into the unbound activity.
		toolBarRightView.setOnClickListener(null);
		toolBarRightView = null;
		itemOpenTimeView.setOnClickListener(null);
		itemOpenTimeView = null;
		itemCloseTimeView.setOnClickListener(null);
		itemCloseTimeView = null;

		this.target = null;
	}
}
