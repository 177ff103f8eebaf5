/*
 * Binds an ElectricityStatisticsActivity's view fields to views found under a source view, and
 * clears them again. The constructor looks up each required view by id and casts it to its widget
 * type. It also puts debounced click listeners on the previous and next time arrows, which both
 * forward to the target's onViewClicked. The two arrow views are kept so unbind can detach their
 * listeners. Construct first, then call unbind at most once.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.carflysuperapp.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class ElectricityStatisticsActivity_ViewBinding<T extends ElectricityStatisticsActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener from the previous-arrow view.
     */
    private View viewImgTimeLast;
    private View viewImgTimeNext;

    @UiThread
    public ElectricityStatisticsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method for the error raised when this id is
        // absent from source.
        view = Utils.findRequiredView(source, R.id.img_time_last, "field 'imgTimeLast' and method 'onViewClicked'");
        target.imgTimeLast = Utils.castView(view, R.id.img_time_last, "field 'imgTimeLast'", ImageView.class);
        viewImgTimeLast = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so rapid taps do not step the date twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both arrows share this handler, so onViewClicked must tell them apart by the
                // clicked view's id.
                target.onViewClicked(p0);
            }
        });
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_time_next, "field 'imgTimeNext' and method 'onViewClicked'");
        target.imgTimeNext = Utils.castView(view, R.id.img_time_next, "field 'imgTimeNext'", ImageView.class);
        viewImgTimeNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.chartView = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'chartView'", ColumnChartView.class);
        target.rbDay = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rbDay'", RadioButton.class);
        target.rbWeek = Utils.findRequiredViewAsType(source, R.id.rb_week, "field 'rbWeek'", RadioButton.class);
        target.rbMonth = Utils.findRequiredViewAsType(source, R.id.rb_month, "field 'rbMonth'", RadioButton.class);
        target.rbYear = Utils.findRequiredViewAsType(source, R.id.rb_year, "field 'rbYear'", RadioButton.class);
        target.rgDateSwitch = Utils.findRequiredViewAsType(source, R.id.rg_date_switch, "field 'rgDateSwitch'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // this.target is nulled at the end, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgTimeLast = null;
        target.tvDate = null;
        target.imgTimeNext = null;
        target.chartView = null;
        target.rbDay = null;
        target.rbWeek = null;
        target.rbMonth = null;
        target.rbYear = null;
        target.rgDateSwitch = null;

        // Removing the listeners drops their captured reference to the activity.
        viewImgTimeLast.setOnClickListener(null);
        viewImgTimeLast = null;
        viewImgTimeNext.setOnClickListener(null);
        viewImgTimeNext = null;

        this.target = null;
    }
}
