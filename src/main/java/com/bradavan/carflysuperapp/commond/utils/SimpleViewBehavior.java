/*
 * CoordinatorLayout behavior that animates a view as a chosen dependency view moves or resizes. On
 * the first dependency change it records both views' starting state. After that, each change or
 * layout turns the dependency's progress toward a configured edge into a 0 to 1 fraction.
 * applyProgress maps that fraction onto translation, scale, alpha, color and rotation, or onto a
 * frame of a loaded animation.
 */
package com.bradavan.carflysuperapp.commond.utils;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.bradavan.carflysuperapp.R;

/**
 * <p>
 * 简洁型Behavior，在View上配置属性即可完成与依赖View的联动动画，支持平移、缩放、颜色变化、透明度和旋转，也可通过设置动画来实现。
 * </p>
 */
public class SimpleViewBehavior extends CoordinatorLayout.Behavior<View> {

    // 依赖的View的id
    private int dependencyId;

    // 依赖View的变化方向
    private int anchorMode;

    // 依赖View变化的终点
    private int edgeX, edgeY, edgeWidth, edgeHeight;
    // 将要改变的属性
    public int targetX, targetY, targetWidth, targetHeight;
    public int targetColor;
    public float targetRotationX;
    public float targetRotationY;
    public float targetAlpha;

    // 改变的目标动画
    private int animationResId;
    /**
     * Non-null only when an animation resource is configured; its presence switches applyProgress
     * to the animation path.
     */
    private Animation animation;

    // 标识是否已记录初始状态
    private boolean initialized;

    // 依赖View的初始位置与大小
    private int dependencyX, dependencyY, dependencyWidth, dependencyHeight;
    // 目标View的初始位置与大小
    private int childX, childY, childWidth, childHeight;
    private float childAlpha, childRotationX, childRotationY;
    private int childColor;

    // 构造方法，按属性下标读取
    public SimpleViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by position in the EasyCoordinatorView styleable, so its order must
        // match indices 0 to 14. Unset values default to MAX_VALUE, which the code treats as not
        // configured.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyCoordinatorView);
        dependencyId = a.getResourceId(0, 0);
        anchorMode = a.getInt(1, 1);
        edgeX = a.getDimensionPixelOffset(2, Integer.MAX_VALUE);
        edgeY = a.getDimensionPixelOffset(3, Integer.MAX_VALUE);
        edgeWidth = a.getDimensionPixelOffset(4, Integer.MAX_VALUE);
        edgeHeight = a.getDimensionPixelOffset(5, Integer.MAX_VALUE);
        targetX = a.getDimensionPixelOffset(6, Integer.MAX_VALUE);
        targetY = a.getDimensionPixelOffset(7, Integer.MAX_VALUE);
        targetWidth = a.getDimensionPixelOffset(8, Integer.MAX_VALUE);
        targetHeight = a.getDimensionPixelOffset(9, Integer.MAX_VALUE);
        targetColor = a.getColor(10, Integer.MAX_VALUE);
        targetAlpha = a.getFloat(11, Float.MAX_VALUE);
        targetRotationX = a.getFloat(12, Float.MAX_VALUE);
        targetRotationY = a.getFloat(13, Float.MAX_VALUE);
        animationResId = a.getResourceId(14, 0);
        a.recycle();
    }

    // 记录初始属性
    private void captureStartState(CoordinatorLayout parent, View view, View dependency) {
        // 记录依赖View的初始位置和大小
        dependencyX = (int) dependency.getX();
        // Runs once, from the first onDependentViewChanged. Every later progress fraction is
        // measured from the values recorded here.
        dependencyY = (int) dependency.getY();
        dependencyWidth = dependency.getWidth();
        dependencyHeight = dependency.getHeight();
        // 记录当前View的初始位置和大小
        childX = (int) view.getX();
        childY = (int) view.getY();
        childWidth = view.getWidth();
        childHeight = view.getHeight();
        childAlpha = view.getAlpha();
        childRotationX = view.getRotationX();
        childRotationY = view.getRotationY();
        // Only a plain color background is recorded; otherwise childColor stays 0 and the color
        // step is skipped.
        if(view.getBackground() instanceof ColorDrawable) {
            childColor = ((ColorDrawable)view.getBackground()).getColor();
        }
        // 加载目标动画
        if(animationResId != 0) {
            animation = AnimationUtils.loadAnimation(view.getContext(), animationResId);
            animation.initialize(view.getWidth(), view.getHeight(), parent.getWidth(), parent.getHeight());
        }

        // 兼容透明状态栏等
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN
                && parent.getFitsSystemWindows()
                && targetY != Integer.MAX_VALUE) {
            // When the parent fits system windows, the target Y moves down by the status bar
            // height. This happens once, because the method runs only while uninitialized.
            int statusBarHeight = 0;
            int statusBarHeightResId = parent.getContext().getResources().
                    getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarHeightResId > 0) {
                statusBarHeight = parent.getContext().getResources().
                        getDimensionPixelSize(statusBarHeightResId);
            }
            targetY += statusBarHeight;
        }

        initialized = true;
    }

    // 根据变化的百分比设置属性值
    public void applyProgress(View view, float progress) {
        // 直接设置属性值
        if(animation == null) {
            // 位移
            float dx = (targetX == Integer.MAX_VALUE) ? 0 : ((targetX - childX) * progress);
            // Offsets are relative to the captured start. With childX 20, targetX 100 and progress
            // 0.5, the view is translated by 40; an unset target leaves that axis at 0.
            float dy = targetY == Integer.MAX_VALUE ? 0 : ((targetY - childY) * progress);
            // 缩放
            if(targetWidth != Integer.MAX_VALUE
                    || targetHeight != Integer.MAX_VALUE) {
                // An unset target keeps that side at its captured size.
                float width = targetWidth == Integer.MAX_VALUE ? childWidth : childWidth + (targetWidth - childWidth) * progress;
                float height = targetHeight == Integer.MAX_VALUE ? childHeight : childHeight + (targetHeight - childHeight) * progress;
                // Scale is the interpolated size over the captured size: width 100, target 50 and
                // progress 0.5 give 75 and scale 0.75.
                view.setScaleX(width / childWidth);
                view.setScaleY(height / childHeight);
                // Scaling pivots on the centre by default, so subtracting half the shrink (12.5 in
                // that example) keeps the left and top edges where the translation places them.
                dx -= (childWidth - width) / 2;
                dy -= (childHeight - height) / 2;
            }
            view.setTranslationX(dx);
            view.setTranslationY(dy);

            // 透明度
            if(targetAlpha != Float.MAX_VALUE) {
                view.setAlpha(childAlpha + (targetAlpha - childAlpha) * progress);
            }
            // 颜色
            if(targetColor != Integer.MAX_VALUE && childColor != 0) {
                ArgbEvaluator evaluator = new ArgbEvaluator();
                int color = (Integer)evaluator.evaluate(progress, childColor, targetColor);
                view.setBackgroundColor(color);
            }

            // 旋转
            if(targetRotationX != Float.MAX_VALUE) {
                view.setRotationX(childRotationX + (targetRotationX - childRotationX) * progress);
            }
            if(targetRotationY != Float.MAX_VALUE) {
                view.setRotationY(childRotationY + (targetRotationY - childRotationY) * progress);
            }

        } else { // 应用动画来实现
            // The animation is treated as a 100 ms timeline and sampled at progress times 100, so
            // progress 0.3 takes its frame at 30 ms.
            animation.setStartTime(0);
            animation.restrictDuration(100);
            Transformation transformation = new Transformation();
            animation.getTransformation((long) (100 * progress), transformation);
            // Wraps the sampled frame in a zero-length animation that fills after, so the view
            // holds that single frame until the next update.
            TransformationAnimation ta = new TransformationAnimation(transformation);
            view.startAnimation(ta);
        }

        // 请求重新布局
        view.requestLayout();
    }

    // 根据依赖View进行更新位置
    public void updateFromDependency(View view, View dependency) {
        // 获取依赖View的变更范围初始值和结束值
        float startValue = 0, currentValue = 0, endValue = Integer.MAX_VALUE;
        // anchorMode picks the tracked dimension: 0 height, 1 width, 2 X, 3 Y. Any other value
        // leaves endValue unset, so progress is 0.
        switch (anchorMode) {
            case 0:
                startValue = dependencyHeight;
                currentValue = dependency.getHeight();
                endValue = edgeHeight;
                break;
            case 1:
                startValue = dependencyWidth;
                currentValue = dependency.getWidth();
                endValue = edgeWidth;
                break;
            case 2:
                startValue = dependencyX;
                currentValue = dependency.getX();
                endValue = edgeX;
                break;
            case 3:
                startValue = dependencyY;
                currentValue = dependency.getY();
                endValue = edgeY;
                break;
        }

        // 计算当前百分比
        float progress = endValue == Integer.MAX_VALUE ? 0 :
                Math.abs(currentValue - startValue) / Math.abs(endValue - startValue);
        // Progress is the absolute distance moved over the absolute distance to the edge. For
        // example, start Y 0, edge 300 and current 150 give 0.5. Moving past the edge caps at 1,
        // and an unset edge gives 0.
        if(progress > 1) progress = 1;
        // 应用
        applyProgress(view, progress);
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId() == dependencyId;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if(!initialized) {
            captureStartState(parent, child, dependency);
        }
        updateFromDependency(child, dependency);

        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        // 已初始化时按第一个依赖View重新应用一次
        if(initialized) {
            // Keeps the transform in step with the dependency after each layout pass; get(0)
            // requires the parent to still list a dependency for this child.
            View dep = parent.getDependencies(child).get(0);
            updateFromDependency(child, dep);
        }
        return handled;
    }


    // 应用固定变换的动画
    private static class TransformationAnimation extends Animation {
        private Transformation transformation;

        public TransformationAnimation(Transformation t) {
            transformation = t;
            setDuration(0);
            setFillAfter(true);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            t.compose(transformation);
            super.applyTransformation(interpolatedTime, t);
        }
    }

}
