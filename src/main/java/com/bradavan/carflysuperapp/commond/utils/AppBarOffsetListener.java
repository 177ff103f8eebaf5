/*
 * Turns AppBarLayout scroll offsets into coarse states. onStateChanged is called only when the
 * state differs from the one last recorded, so subclasses see transitions rather than every
 * offset. The recorded state starts as IDLE, so the first offset always produces a callback.
 */
package com.bradavan.carflysuperapp.commond.utils;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener
{
    //根据偏移量划分的状态
    public enum OffsetState
    {
        EXPANDED,//展开
        COLLAPSED,//折叠
        INVISIBLE,
        VISIBLE,
        NOCHANGE,//大于60%并未折叠
        CHANGE,//不大于60%并未展开
        IDLE //中间状态
    }

    private OffsetState state = OffsetState.IDLE;//记录前一状态

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset)
    {
        // Offsets run from 0 when fully expanded to minus this range when collapsed, so the checks
        // below compare absolute values.
        int distance = appBarLayout.getTotalScrollRange();//AppBarLayout总滚动区域

        //展开
        if(offset == 0) {
            if(state != OffsetState.EXPANDED) {
                onStateChanged(appBarLayout, offset, distance, OffsetState.EXPANDED);
            }
            state = OffsetState.EXPANDED;
        }

        //折叠
        else if(Math.abs(offset) >= distance) {
            if(state != OffsetState.COLLAPSED) {
                onStateChanged(appBarLayout, offset, distance, OffsetState.COLLAPSED);
            }
            state = OffsetState.COLLAPSED;
        }

        //大于60%，并未折叠
        else if(Math.abs(offset) > distance * 0.6) {
            if(state != OffsetState.NOCHANGE) {
                onStateChanged(appBarLayout, offset, distance, OffsetState.NOCHANGE);
            }
            state = OffsetState.NOCHANGE;
        }

        //不大于60%，并未折叠
        else if(Math.abs(offset) >= 0 && Math.abs(offset) <= distance * 0.6) {
            if(state != OffsetState.CHANGE) {
                onStateChanged(appBarLayout, offset, distance, OffsetState.CHANGE);
            }
            state = OffsetState.CHANGE;
        }

        //剩余滚动区域不少于40%
        else if(distance - Math.abs(offset) >= appBarLayout.getTotalScrollRange() * 0.4) {
            if(state != OffsetState.INVISIBLE) {
                onStateChanged(appBarLayout, offset, distance, OffsetState.INVISIBLE);
            }
            state = OffsetState.INVISIBLE;
        }
        else {
            if(state != OffsetState.IDLE) {
                onStateChanged(appBarLayout, offset, distance, OffsetState.IDLE);
            }
            state = OffsetState.IDLE;
        }
    }

    //返回当前偏移的状态
    public abstract void onStateChanged(AppBarLayout appBarLayout, int offset, int distance,
                                        OffsetState state);
}
