/*
 * Pager adapter for the guide screens. The constructor inflates one page for each entry in
 * guideImages up front and keeps the pages in views. instantiateItem and destroyItem then only add
 * and remove those same views. Only the last page's start button is wired: it opens LoginActivity
 * and closes GuideActivity.
 */
package com.bradavan.carflysuperapp.user.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.user.activity.GuideActivity;
import com.bradavan.carflysuperapp.user.activity.LoginActivity;
import com.bradavan.lib.base.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
    private List<View> views = new ArrayList<>();
    /**
     * Its length sets the page count, so adding an image adds a page and moves the start button to
     * the new last page.
     */
    public int[] guideImages = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3, R.mipmap.guide_4};

    public GuidePagerAdapter(Activity ctx) {
        for (int i = 0; i < guideImages.length; i++) {
            View pagerLayout = LayoutInflater.from(ctx).inflate(R.layout.layout_guide_pager, null);
            if (i == guideImages.length - 1) {
                pagerLayout.findViewById(R.id.iv_start).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityNavigator.startActivity(LoginActivity.class);
                        ActivityNavigator.finishActivity(GuideActivity.class);
                    }
                });
            }

            views.add(pagerLayout);
            ImageView pagerImage = (ImageView) pagerLayout.findViewById(R.id.iv_pager);

            pagerImage.setImageDrawable(ctx.getResources().getDrawable(guideImages[i]));
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each key returned by instantiateItem is the page view itself, so an identity comparison
        // is enough.
        return view == object;
    }
}
