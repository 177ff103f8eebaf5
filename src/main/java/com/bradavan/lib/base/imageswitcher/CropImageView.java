/*
 * Draws the image, then a mask over everything outside a centred focus rectangle, then a 2 px
 * border around it. getCropBitmap renders the whole view again into a bitmap with the mask
 * switched off and cuts out the same rectangle. Both steps rely on focusRect giving the same
 * answer.
 */
package com.bradavan.lib.base.imageswitcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the image with a frame in the middle, the rest under a mask; the part in the frame is the
 * crop.
 */
public class CropImageView extends ImageView {

	private int focusWidth;
	private int focusHeight;
	private int maskColor;
	private final Paint borderPaint = new Paint();
	/**
	 * True only during getCropBitmap's draw, so the captured pixels have no mask or border.
	 */
	private boolean cropping;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
	}

	public void setFocusWidth(int focusWidth) {
		this.focusWidth = focusWidth;
	}

	public void setFocusHeight(int focusHeight) {
		this.focusHeight = focusHeight;
	}

	public void setMaskColor(int maskColor) {
		this.maskColor = maskColor;
	}

	public void setBorderColor(int borderColor) {
		borderPaint.setColor(borderColor);
	}

	private Rect focusRect() {
		int w = Math.min(focusWidth, getWidth());
		int h = Math.min(focusHeight, getHeight());
		// The rectangle is centred and capped at the view size. An 800 by 800 focus in a 1080 by
		// 1920 view gives left 140 and top 560.
		int left = (getWidth() - w) / 2;
		int top = (getHeight() - h) / 2;
		return new Rect(left, top, left + w, top + h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!cropping) {
			Rect focus = focusRect();
			// save and restore confine the clip to the mask, so the border can still be drawn over
			// the frame.
			canvas.save();
			canvas.clipOutRect(focus);
			canvas.drawColor(maskColor);
			canvas.restore();
			canvas.drawRect(focus, borderPaint);
		}
	}

	/**
	 * The image under the frame, scaled to width x height, or at the frame's size when scale is
	 * false.
	 */
	public Bitmap getCropBitmap(int width, int height, boolean scale) {
		Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		cropping = true;
		draw(new Canvas(whole));
		cropping = false;
		Rect focus = focusRect();
		Bitmap crop = Bitmap.createBitmap(whole, focus.left, focus.top, focus.width(), focus.height());
		// Scaling goes to exactly width by height, so proportions that differ from the frame's
		// stretch the crop.
		return scale ? Bitmap.createScaledBitmap(crop, width, height, true) : crop;
	}
}
