/*
 * Binds alarm records to rows. Each row's icon is chosen from its position and a highlight flag,
 * and the alarm's ctime is shown as a formatted date string.
 */
package com.bradavan.carflysuperapp.device.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.device.model.bean.BBCAlarmBean;
import com.bradavan.lib.base.utils.DateUtil;
import com.bradavan.lib.base.utils.DensityUtils;

public class BbcAlarmAdapter extends BaseQuickAdapter {
    /**
     * Read only at bind time, so a change made through setHighlight shows on rows bound
     * afterwards.
     */
    private boolean highlight = false;

    public BbcAlarmAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindAlarm(BaseViewHolder holder, BBCAlarmBean alarm) {
        int position = holder.getAdapterPosition();
        int imgFlag = R.mipmap.bbc_2;
        // A recycled first row's view is reset to the plain colour and no inset first.
        holder.setTextColor(R.id.tv_date, holder.getConvertView().getResources().getColor(R.color.tab_nor_color));
        holder.getView(R.id.img_progress).setPadding(0, 0, 0, 0);
        // Example with three rows and highlight on: row 0 gets bbc_1, the primary date colour and
        // a 5dp top inset. Row 1 gets bbc_3. Row 2 keeps bbc_2 until the last-row rule replaces
        // it.
        if (position == 0) {
            holder.setTextColor(R.id.tv_date, holder.getConvertView().getResources().getColor(highlight ? R.color.colorPrimary : R.color.tab_nor_color));
            View view = holder.getView(R.id.img_progress);
            view.setPadding(0, DensityUtils.dp2px(5.0F), 0, 0);
            imgFlag = highlight ? R.mipmap.bbc_1 : R.mipmap.bbc_2;
        } else if (position == 1) {
            imgFlag = highlight ? R.mipmap.bbc_3 : R.mipmap.bbc_4;
            holder.setTextColor(R.id.tv_date, holder.getConvertView().getResources().getColor(R.color.tab_nor_color));
        }
        // 最后一项使用结尾图标
        if (position == getItemCount() - 1) {
            imgFlag = getItemCount() == 1 ? R.mipmap.icon_embellishment : R.mipmap.bbc_5;
        }
        holder.setImageResource(R.id.img_progress, imgFlag);
        String alarmTime = DateUtil.format(alarm.getCtime(),"yyyy-MM-dd HH:mm:ss");
        holder.setText(R.id.tv_date, alarmTime);
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindAlarm(helper, (BBCAlarmBean) item);
    }
}
