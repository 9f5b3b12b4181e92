/*
 * ImageView that, in MATRIX scale type, rebuilds its image matrix each time its frame is set. The
 * matrix first rotates the drawable about its centre by rotateAngle. It then either centres a
 * small thumbnail unscaled, using the source dimensions and the min/max thumbnail width dimens, or
 * scales the image uniformly to cover the view and centres it. The rotation and source dimensions
 * are only read at the next setFrame.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.my.mail.R;

import ru.pelraro.uikit.view.RecyclingImageView;

/**
 * An ImageView which scales its image with a matrix.
 */
public class ScalingImageView extends RecyclingImageView {
	private Point sourceDimensions;
	/**
	 * One static Matrix serves every instance and is reset on each computation before being handed
	 * to setImageMatrix.
	 */
	private static Matrix drawMatrix = new Matrix();
	private int rotateAngle;
    private int thumbnailMaxWidth, thumbnailMinWidth;

	public ScalingImageView(Context context) {
		this(context, null);
	}

	public ScalingImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScalingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        thumbnailMaxWidth = getContext().getResources().getDimensionPixelSize(R.dimen.thumbnail_max_width);
        thumbnailMinWidth = getContext().getResources().getDimensionPixelSize(R.dimen.thumbnail_min_width);
    }

	private Matrix computeImageMatrix(int left, int top, int right, int bottom) {
		// A missing drawable or a negative intrinsic size counts as 0, which yields the identity
		// matrix below.
		int imageWidth = getDrawable() == null ? 0 : Math.max(0, getDrawable().getIntrinsicWidth());
		int imageHeight = getDrawable() == null ? 0 : Math.max(0, getDrawable().getIntrinsicHeight());

		final int w = right - left;
		final int h = bottom - top;

		drawMatrix.reset();
		if (imageWidth == 0 || imageHeight == 0) {
			return drawMatrix;
		}

		RectF transformedImageSize = new RectF(0, 0, imageWidth, imageHeight);

		if (getRotateAngle() != 0) {
			// Rotates about the centre, then translates so the rotated bounds start at the origin.
			// A 100x50 image turned 90 degrees maps to left 25 and top -25, so it is moved by
			// (-25, 25) and becomes 50x100.
			drawMatrix.postRotate(getRotateAngle(), imageWidth / 2.0f, imageHeight / 2.0f);
			drawMatrix.mapRect(transformedImageSize);
			drawMatrix.postTranslate(-transformedImageSize.left, -transformedImageSize.top);
			imageWidth = (int) transformedImageSize.width();
			imageHeight = (int) transformedImageSize.height();
		}
		if (hasSourceDimensions()) {
			// Sources no wider than the minimum thumbnail width are centred horizontally within
			// thumbnailMinWidth, not the view width, and vertically within the view.
			if (sourceDimensions.x <= thumbnailMinWidth) { // Small images are centered without scaling.
				drawMatrix.postTranslate((thumbnailMinWidth - imageWidth) / 2.0f,
												(h - imageHeight) / 2.0f);
				return drawMatrix;
			} else if (sourceDimensions.y < h) {
				if (imageWidth < thumbnailMaxWidth && imageWidth == w) {
					drawMatrix.postTranslate(0, (h - imageHeight) / 2.0f);
					return drawMatrix;
				} else if (!(imageWidth < thumbnailMaxWidth)) {
					drawMatrix.postTranslate((thumbnailMaxWidth - imageWidth) / 2.0f,
							(h - imageHeight) / 2.0f);
					return drawMatrix;
				}
			}
		}

		float scaleDependingOnHorizontal = w / (float) imageWidth;
		float scaleDependingOnVertical = h / (float) imageHeight;

        // The larger ratio makes the image cover the whole view, e.g. a 200x100 view and a 100x100
        // image give 2.0, so the image becomes 200x200 and is moved up by 50.
        float scale = scaleDependingOnHorizontal > scaleDependingOnVertical ?
                scaleDependingOnHorizontal
                : scaleDependingOnVertical;
        drawMatrix.postScale(scale, scale);

		// Maps the intrinsic rect through the full matrix so centring uses the rotated and scaled
		// size.
		transformedImageSize.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		drawMatrix.mapRect(transformedImageSize);
		drawMatrix.postTranslate((w - transformedImageSize.width()) / 2.0f,
										(h - transformedImageSize.height()) / 2.0f);
		return drawMatrix;
	}

	private boolean hasSourceDimensions() {
		return sourceDimensions != null && sourceDimensions.x > 0 && sourceDimensions.y > 0;
	}

	public int getRotateAngle() {
		return rotateAngle;
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// The matrix is built from the new frame before super.setFrame applies it; other scale
		// types leave the image to ImageView.
		if (getScaleType() == ScaleType.MATRIX) {
			setImageMatrix(computeImageMatrix(l, t, r, b));
		}
		return super.setFrame(l, t, r, b);
	}

	/**
	 * Switches the view to MATRIX scale type, so its image is placed by the matrix computed in
	 * setFrame.
	 */
	public void setupScaling() {
		setScaleType(ScaleType.MATRIX);
	}

	public void setRotateAngle(int rotateAngle) {
		this.rotateAngle = rotateAngle;
	}

	public void setSourceDimensions(Point sourceDimensions) {
		this.sourceDimensions = sourceDimensions;
	}
}
