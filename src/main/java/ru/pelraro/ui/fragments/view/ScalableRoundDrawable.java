/*
 * RoundDrawable that scales its bitmap to fit centered inside its bounds, keeping the aspect
 * ratio, through a CENTER rect-to-rect matrix, and clips drawing to the area the scaled image
 * covers.
 */
package ru.pelraro.ui.fragments.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import ru.pelraro.imageloader.RoundDrawable;

/**
 * Redraw original Drawable using matrix to scale image according scale type.
 */
public class ScalableRoundDrawable extends RoundDrawable {
	/**
	 * One static Matrix serves every instance and is reset on each setBounds.
	 */
	private static Matrix scaleMatrix = new Matrix();
	private RectF clipRect = new RectF();

	public ScalableRoundDrawable(Bitmap bitmap, float rim) {
		super(bitmap, rim, 0);
	}

	@Override
	public void draw(Canvas canvas) {
		// save and restore keep the clip from affecting whatever the canvas draws after this
		// drawable.
		canvas.save();
		canvas.clipRect(clipRect);
		super.draw(canvas);
		canvas.restore();
	}

	@Override
	public void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		RectF rect = getRect();
		// Fit scale and margins, e.g. a 200x100 rect and a 100x100 image give scale min(2, 1) = 1,
		// dx = 50 and dy = 0, so the clip spans 50 to 150 horizontally.
		float scale = Math.min(rect.width() / getIntrinsicWidth(), rect.height() / getIntrinsicHeight());
		float dx = (rect.width() - getIntrinsicWidth() * scale) / 2;
		float dy = (rect.height() - getIntrinsicHeight() * scale) / 2;
		clipRect = new RectF(rect.left + dx, rect.top + dy, rect.right - dx, rect.bottom - dy);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		scaleMatrix.reset();
		RectF srcRect = new RectF(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
		RectF dstRect = new RectF(left, top, right, bottom);
		// CENTER keeps the aspect ratio and centres the image, the same fit that onBoundsChange
		// assumes for the clip.
		scaleMatrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
		setMatrix(scaleMatrix);
	}
}
