/*
 * Binds each TimerBean to a row: its open and close times, the repeat text from getWeekStr, and an
 * on or off switch icon from isTimerOpen.
 */
package com.bradavan.carflysuperapp.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.device.model.bean.TimerBean;

public class TimerListAdapter extends BaseQuickAdapter {
    public TimerListAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindTimer(BaseViewHolder helper, TimerBean timer) {
        helper.setText(R.id.tv_open_time, timer.getOpenTime());
        helper.setText(R.id.tv_close_time, timer.getCloseTime());
        helper.setText(R.id.tv_repeat, timer.getWeekStr());
        helper.setImageResource(R.id.img_switch,
                timer.isTimerOpen() ?
                        R.mipmap.list_but_on : R.mipmap.list_but_off);
        // Taps on the container, the switch and the delete view all go to the adapter's
        // child-click listener, whose handler must branch on the view id.
        helper.addOnClickListener(R.id.container);
        helper.addOnClickListener(R.id.img_switch);
        helper.addOnClickListener(R.id.tv_delete);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindTimer(helper, (TimerBean) item);
    }
}
