/*
 * Adapter for the message list, with an edit mode in which the user selects items. Each NewsBean
 * holds its own selected flag. The row checkboxes write that flag, toggleCheckAll sets every flag
 * at once, and getSelectedIds joins the selected ids with commas. After each selection change, the
 * OnAllCheckedListener is told whether all items are now selected.
 */
package com.bradavan.carflysuperapp.user.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.user.model.bean.NewsBean;
import com.bradavan.lib.base.utils.DateUtil;
import com.bradavan.lib.base.utils.DensityUtils;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {
    /**
     * Controls both whether the checkbox area shows and the right padding of each row. Change it
     * only through setEditMode so the rows redraw.
     */
    private boolean isEditMode = false;
    private OnAllCheckedListener onAllCheckedListener;

    public NewsAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * Stops at the first unselected item. An empty list counts as all selected.
     */
    private boolean isAllChecked() {
        boolean isAllChecked = true;

        List<NewsBean> beans = getData();

        for (NewsBean newsBean : beans) {
            if (!newsBean.isSelect()) {
                isAllChecked = false;
                break;
            }
        }

        return isAllChecked;
    }

    /**
     * If every item is selected, clears all; otherwise selects all, and tells the listener.
     * Example: 2 of 3 selected becomes 3 of 3.
     */
    public void toggleCheckAll() {
        boolean isAllChecked = isAllChecked();

        List<NewsBean> beans = getData();

        for (NewsBean newsBean : beans) {
            newsBean.setSelect(!isAllChecked);
        }

        notifyDataSetChanged();
        if (onAllCheckedListener != null) {
            // No button is passed here, because the change came from code rather than a tap.
            onAllCheckedListener.onCheckedChanged(null, !isAllChecked);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewsBean item) {
        final CheckBox checkBox = helper.getView(R.id.cb_checked);
        View menuLayout = helper.getView(R.id.menuLayout);
        // The right padding shrinks from 20 dp to 5 dp in edit mode.
        menuLayout.setPadding(DensityUtils.dp2px(20),
                DensityUtils.dp2px(0),
                isEditMode ? DensityUtils.dp2px(5) : DensityUtils.dp2px(20),
                DensityUtils.dp2px(0));

        View view = helper.getView(R.id.rl_checked);
        // 复用条目时先移除旧监听，避免改动上一个条目的选中状态
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelect());

        view.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

        // 消息类型
        TextView textView = helper.getView(R.id.tv_message_type);
        // Type "1" shows as a notification; any other value, null included, shows as a warning.
        boolean isTypeMessage = "1".equals(item.getType());

        textView.setText(isTypeMessage ?
                R.string.user_news_notify :
                R.string.user_news_warn);

        textView.setCompoundDrawablesWithIntrinsicBounds(isTypeMessage ?
                        R.mipmap.icon_emil : R.mipmap.icon_call_police,
                0, 0, 0);

        // 消息内容
        helper.setText(R.id.tv_message_content, item.getContent());

        // Formats as a four-digit year, then month and day separated by dots, then the time in
        // 24-hour form.
        helper.setText(R.id.tv_message_date, DateUtil.format(item.getCtime(), "yyyy.MM.dd HH:mm"));

        // The new listener captures this row's item, so a tap updates the bean now bound to the
        // row and then reports the overall state.
        helper.setOnCheckedChangeListener(R.id.cb_checked, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelect(isChecked);

                // Rescans the whole list on every tap, so the cost grows with the list size.
                boolean isAllChecked = isAllChecked();

                if (onAllCheckedListener != null) {
                    onAllCheckedListener.onCheckedChanged(buttonView, isAllChecked);
                }
            }
        });
    }

    public void setOnAllCheckedListener(OnAllCheckedListener onAllCheckedListener) {
        this.onAllCheckedListener = onAllCheckedListener;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;

        notifyDataSetChanged();
    }

    /**
     * Example: with ids 4 and 9 selected the result is "4,9". With nothing selected it is an empty
     * string, and it is null only when there is no data list.
     */
    public String getSelectedIds() {
        StringBuilder builder;
        List<NewsBean> beans = getData();

        if (beans == null) {
            return null;
        }

        builder = new StringBuilder();

        for (NewsBean newsBean : beans) {
            if (newsBean.isSelect()) {
                if (builder.length() == 0) {
                    builder.append(newsBean.getId());
                } else {
                    // Each id after the first gets a leading comma, so the result never ends with
                    // a comma.
                    builder.append("," + newsBean.getId());
                }
            }
        }

        return builder.toString();
    }

    /**
     * buttonView is the tapped checkbox, or null when toggleCheckAll made the change.
     */
    public interface OnAllCheckedListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isAllChecked);
    }
}
