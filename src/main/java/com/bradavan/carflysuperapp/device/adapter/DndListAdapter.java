/*
 * Binds each DndListBean row: its rest start and end times, an on or off switch icon, and three
 * clickable child views.
 */
package com.bradavan.carflysuperapp.device.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.device.model.result.DndListBean;

public class DndListAdapter extends BaseQuickAdapter {
    public DndListAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindDnd(BaseViewHolder helper, DndListBean dnd) {
        helper.setText(R.id.tv_open_time, dnd.getRest_start());
        helper.setText(R.id.tv_close_time, dnd.getRest_end());
        // Only state "1" shows list_but_on; any other value, null included, shows list_but_off.
        helper.setImageResource(R.id.img_switch,
                "1".equals(dnd.getState()) ?
                        R.mipmap.list_but_on : R.mipmap.list_but_off);
        // Registering these three ids routes their taps to the adapter's child-click listener,
        // which tells them apart by view id.
        helper.addOnClickListener(R.id.img_switch);
        helper.addOnClickListener(R.id.container);
        helper.addOnClickListener(R.id.tv_delete);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindDnd(helper, (DndListBean) item);
    }
}
