/*
 * Draws a sweep-gradient hue ring, a two-half centre disc and a pointer. The pointer's position is
 * worked out from the current colour's hue on every draw and is never stored. A touch turns the
 * finger's angle around the centre into a fully saturated colour through setColor, which also
 * paints the right half of the disc; the left half changes only through setOldCenterColor. The
 * listener hears of down, move and up after the colour is updated, so it can read getColor.
 */
package com.bradavan.lib.base.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A hue ring with a pointer and a centre circle whose left half shows the old colour and right
 * half the new one. Dragging moves the pointer; the colour under it becomes the picker's colour
 * and the new centre colour.
 */
public class ColorPicker extends View {

    public interface ColorTouchListener {
        void onTouchDown();

        void onTouchMove();

        void onTouchUp();
    }

    /**
     * These colours run clockwise on screen from the right, as SweepGradient paints them. Read
     * counter-clockwise from the right, they give red at 0°, yellow at 60° and green at 120°,
     * which matches the hue angles the pointer uses.
     */
    private static final int[] HUES = {Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN,
            Color.YELLOW, Color.RED};

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int color = Color.RED;
    private int oldCenterColor = Color.RED;
    private int newCenterColor = Color.RED;
    private ColorTouchListener touchListener;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    /** The colour under the pointer. */
    public int getColor() {
        return color;
    }

    /** Moves the pointer to the colour's hue and shows it as the new centre colour. */
    public void setColor(int color) {
        this.color = color;
        newCenterColor = color;
        invalidate();
    }

    public void setNewCenterColor(int color) {
        newCenterColor = color;
        invalidate();
    }

    public void setOldCenterColor(int color) {
        oldCenterColor = color;
        invalidate();
    }

    public void setTouchListener(ColorTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /** The hue angle counter-clockwise from the right, as in Color.colorToHSV. */
    private double angle() {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return Math.toRadians(hsv[0]);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The gradient is centred on the view, so it has to be rebuilt whenever the size changes.
        ringPaint.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ring is a fifth of the radius. In a 200 px square, r is 100 and ring is 20, so the
        // stroke is centred at 80 and covers 70 to 90, and the centre disc has a radius of 50.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius(), ring = r / 5;
        ringPaint.setStrokeWidth(ring);
        canvas.drawCircle(cx, cy, r - ring, ringPaint);
        rect.set(cx - r / 2, cy - r / 2, cx + r / 2, cy + r / 2);
        paint.setColor(oldCenterColor);
        // Arc angles here run clockwise from the right: 90 to 270 sweeps the left half and 270
        // onward the right half.
        canvas.drawArc(rect, 90, 180, true, paint);
        paint.setColor(newCenterColor);
        canvas.drawArc(rect, 270, 180, true, paint);
        double a = angle();
        // y is subtracted because screen y grows downward while the hue angle runs
        // counter-clockwise.
        float px = cx + (float) Math.cos(a) * (r - ring), py = cy - (float) Math.sin(a) * (r - ring);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(px, py, ring * 0.7f, paint);
        paint.setColor(color);
        canvas.drawCircle(px, py, ring * 0.5f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Flipping y makes the angle counter-clockwise, matching angle(). A touch straight above
        // the centre gives 90; one straight below gives -90, which (+360) % 360 maps to 270.
        double degrees = Math.toDegrees(Math.atan2(getHeight() / 2f - event.getY(), event.getX() - getWidth() / 2f));
        setColor(Color.HSVToColor(new float[]{(float) ((degrees + 360) % 360), 1f, 1f}));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (touchListener != null) touchListener.onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchListener != null) touchListener.onTouchMove();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) touchListener.onTouchUp();
                break;
        }
        return true;
    }
}
