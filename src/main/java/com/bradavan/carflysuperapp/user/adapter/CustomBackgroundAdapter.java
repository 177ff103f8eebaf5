/*
 * Adapter for the background carousel. An item is either a key from "1" to "3", which maps to a
 * bundled asset image, or any other string, which is used directly as an image path. Every image
 * is loaded with Glide. The item equal to currentBgPath gets a highlight background, and
 * setCurrentBgPath moves that highlight and redraws all items.
 */
package com.bradavan.carflysuperapp.user.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.carflysuperapp.R;

public class CustomBackgroundAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String currentBgPath = "";

    public CustomBackgroundAdapter(@LayoutRes int layoutResId, String currentBgPath) {
        super(layoutResId);

        this.currentBgPath = currentBgPath;
    }

    /**
     * Any other string passes through unchanged, so an uploaded path goes to Glide as is. Example:
     * "2" becomes the home_bg2.png asset URI.
     */
    private String resolveImagePath(String imgName) {
        String imagePath = imgName;

        if ("1".equals(imgName)) {
            imagePath = "file:///android_asset/images/home_bg1.png";
        } else if ("2".equals(imgName)) {
            imagePath = "file:///android_asset/images/home_bg2.png";
        } else if ("3".equals(imgName)) {
            imagePath = "file:///android_asset/images/home_bg3.png";
        }

        return imagePath;
    }


    private boolean isCurrentBackground(String imgName) {
        // An empty item never counts as current, even when currentBgPath is also empty.
        return !TextUtils.isEmpty(imgName) && imgName.equals(currentBgPath);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView view = helper.getView(R.id.img_custom_bg);

        boolean isCurrentBg = isCurrentBackground(item);

        String imagePath = resolveImagePath(item);


        // Set on every bind, not only for the current item, because a recycled view would
        // otherwise keep an old highlight.
        view.setBackgroundResource(isCurrentBg ? R.drawable.shape_custom_select_fillet : R.color.transparent);


        // The placeholder shows while an image loads, and the error image shows if the path fails
        // to load.
        Glide.with(helper.getConvertView().getContext())
                .load(imagePath)
                .placeholder(R.mipmap.home_bg1)
                .error(R.mipmap.home_bg2)
                .dontAnimate()
                .into(view);
    }


    public void setCurrentBgPath(String newBgPath) {
        currentBgPath = newBgPath;

        // A full refresh is needed because both the old and the new highlighted items must bind
        // again.
        this.notifyDataSetChanged();
    }
}
