/*
 * Pages through guide images in a NoScrollViewPager, drawing a row of indicator dots and setting
 * the root view's background to the image for the current page. initData builds the pager once and
 * then sets the background for pageIndex 0. A Handler can step pageIndex forward on message code
 * 100 every 1500 ms; after the last page it opens the login screen and closes this one. The dots
 * and the handler both use a fixed count of four pages, while the pager uses the adapter's count.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.views.NoScrollViewPager;
import com.bradavan.carflysuperapp.user.adapter.GuidePagerAdapter;
import com.bradavan.lib.base.utils.ActivityNavigator;

import java.lang.reflect.Field;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;
    @BindView(R.id.viewPagerCountDots)
    LinearLayout llViewPagerDots;
    @BindView(R.id.ll_root)
    View viewRoot;

    private GuidePagerAdapter adapter;
    /**
     * Taken from the pager by reflection; both stay null if that lookup fails, and then the
     * overscroll glow is left as is.
     */
    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;
    /**
     * Rebuilt on every updateDots call; only the entry at the current position gets the selected
     * image.
     */
    private ImageView[] dots;
    /**
     * Current page, used for the first background in initData and for the timed advance in the
     * handler.
     */
    private int pageIndex = 0;

    private void initViewPager(){
        // Guarded so the adapter and the page-change listener are created once even if
        // initViewPager runs again; the reflection and setNoScroll steps below run on every call.
        if(adapter == null){
            adapter = new GuidePagerAdapter(this);
            viewPager.setAdapter(adapter);
            // Keeping every page loaded offscreen means swiping never recreates a guide page.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            viewPager.setCurrentItem(0);
            // The listener is only added below, so page 0's dots are drawn directly here.
            updateDots(0);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                            int positionOffsetPixels) {
                    // Runs on every scroll frame; finishing both effects and shrinking them to
                    // zero size keeps the glow from showing. Skipped when reflection found
                    // nothing.
                    if (leftEdge != null && rightEdge != null) {
                        leftEdge.finish();
                        rightEdge.finish();
                        leftEdge.setSize(0, 0);
                        rightEdge.setSize(0, 0);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    updateDots(position);
                    // guideImages is indexed by pager position, so it needs at least as many
                    // entries as the adapter has pages.
                    Drawable drawable = getResources().getDrawable(adapter.guideImages[position]);
                    viewRoot.setBackground(drawable);
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        }

        // Hide the overscroll glow by grabbing the pager's private edge effects
        try {
            // getDeclaredField sees only fields declared by the runtime class itself, not
            // inherited ones; any lookup or cast failure lands in the catch and leaves both edges
            // null, which onPageScrolled tolerates.
            final Field mLeftEffect = viewPager.getClass().getDeclaredField("mLeftEdge");
            final Field mRightEffect = viewPager.getClass().getDeclaredField("mRightEdge");
            if (mLeftEffect != null && mRightEffect != null) {
                mLeftEffect.setAccessible(true);
                mRightEffect.setAccessible(true);
                leftEdge = (EdgeEffectCompat) mLeftEffect.get(viewPager);
                rightEdge = (EdgeEffectCompat) mRightEffect.get(viewPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager.setNoScroll(false);

    }

    /**
     * Clears and re-adds every indicator view on each call rather than swapping images in place. A
     * position of 4 or more leaves all four dots unselected.
     */
    private void updateDots(int mPosition) {
        if (llViewPagerDots != null) {
            llViewPagerDots.removeAllViews();
        }
        dots = new ImageView[4];
        for (int i = 0; i < 4; i++) {
            dots[i] = new ImageView(getApplicationContext());

            if (i == mPosition) {
                dots[i].setImageDrawable(getResources().getDrawable(
                        R.mipmap.page_control_sel));
            } else {
                dots[i].setImageDrawable(getResources().getDrawable(
                        R.mipmap.page_control_bg));
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, so dot spacing changes with screen density.
            params.setMargins(10, 0, 10, 0);
            llViewPagerDots.addView(dots[i], params);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_guide;
    }

    @Override
    protected void initData() {
        initViewPager();

        // pageIndex is 0 here, matching the item chosen in initViewPager, so the first background
        // matches the first dot.
        Drawable drawable = getResources().getDrawable(adapter.guideImages[pageIndex]);
        viewRoot.setBackground(drawable);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each message 100 moves on one page and re-posts itself after 1500 ms. Trace: pageIndex goes
     * 1, 2, 3, each showing a page; the next message makes it 4, fails pageIndex<4 and leaves for
     * LoginActivity. Any other message code is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(100 == msg.what){
                pageIndex++;
                if(pageIndex<4){
                    viewPager.setCurrentItem(pageIndex);
                    handler.sendEmptyMessageDelayed(100,1500);
                }else{
                    ActivityNavigator.startActivity(LoginActivity.class);
                    ActivityNavigator.finishActivity(GuideActivity.class);
                }
            }
        }
    };
}
