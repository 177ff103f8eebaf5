/*
 * List adapter that shows each scene's name, an offline warning icon and a device-count line.
 */
package com.bradavan.carflysuperapp.group.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.group.model.bean.SceneBean;

public class SceneAdapter extends BaseQuickAdapter {

    public SceneAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindSceneItem(BaseViewHolder helper, SceneBean item) {
        helper.setText(R.id.tv_group_name, item.getScene_name());
        // The warning shows only when online is exactly "0"; null or any other value hides it.
        boolean isOffline = "0".equals(item.getOnline());
        helper.setVisible(R.id.img_warn_flag, isOffline);
        // The count is appended directly after the resource text, with no separator added here.
        String tips = helper.getConvertView().getResources().getString(R.string.device_count);
        helper.setText(R.id.tv_device_status, tips + item.getDevice_count());
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSceneItem(helper, (SceneBean) item);
    }
}
