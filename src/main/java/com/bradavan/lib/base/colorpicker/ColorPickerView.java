/*
 * Draws a left-to-right hue bar, inset by half the height at each end, and a ring-and-dot
 * indicator placed by the indicator colour's hue. Touch positions are clamped to the bar and
 * turned into hues for the listener. The view never moves its own indicator: the listener has to
 * call setIndicatorColor for it to follow the finger.
 */
package com.bradavan.lib.base.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal hue bar. A touch picks the fully saturated colour under the finger and reports it
 * to the listener; the indicator, a dot in the indicator colour, sits at that colour's hue.
 */
public class ColorPickerView extends View {

    public interface OnColorPickerChangeListener {
        void onStartTrackingTouch(ColorPickerView picker);

        void onColorChanged(ColorPickerView picker, int color);

        void onStopTrackingTouch(ColorPickerView picker);
    }

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = Color.RED;
    private OnColorPickerChangeListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    /** The bar runs between the half-height insets, so the indicator fits at both ends. */
    private float inset() {
        return getHeight() / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The gradient spans the same inset range that the bar and the touch maths use, and CLAMP
        // holds the end colours outside it.
        barPaint.setShader(new LinearGradient(h / 2f, 0, w - h / 2f, 0, HUES, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = inset();
        canvas.drawRect(inset, getHeight() / 3f, getWidth() - inset, getHeight() * 2 / 3f, barPaint);
        float[] hsv = new float[3];
        Color.colorToHSV(indicatorColor, hsv);
        // Maps hue 0 to 360 onto the bar. With width 300 and height 40, the bar runs from 20 to
        // 280, and hue 180 sits at 150.
        float x = inset + hsv[0] / 360f * (getWidth() - 2 * inset);
        indicatorPaint.setColor(Color.WHITE);
        // The indicator is centred vertically with a radius equal to the inset, so it fills the
        // view's height.
        canvas.drawCircle(x, inset, inset, indicatorPaint);
        indicatorPaint.setColor(indicatorColor);
        canvas.drawCircle(x, inset, inset * 0.7f, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the touch is refused, so no further events of that gesture arrive.
        if (listener == null) {
            return false;
        }
        float inset = inset();
        // Clamping pins touches beyond either end to the end hues. In the same 300 by 40 view, x =
        // 150 gives a fraction of 0.5.
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - inset) / (getWidth() - 2 * inset)));
        // Scaling by 359 keeps the hue within 0 to 359, so 0.5 gives hue 179.5.
        int color = Color.HSVToColor(new float[]{fraction * 359f, 1f, 1f});
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                listener.onStartTrackingTouch(this);
                listener.onColorChanged(this, color);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onColorChanged(this, color);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onStopTrackingTouch(this);
                break;
        }
        return true;
    }
}
