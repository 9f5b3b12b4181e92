/*
 * Recomputes the image matrix on every frame change from the drawable's intrinsic size, the frame
 * size and the stored angle, using ImageResizeUtils.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import ru.pelraro.uikit.view.RecyclingImageView;
import ru.pelraro.utils.resize.ImageResizeUtils;

/**
 * {@link AutoRotateImageView} sets an image matrix computed from its frame size and
 * the angle given by {@link #setRotateAngle(int)}
 *
 */
public class AutoRotateImageView extends RecyclingImageView {

    private int rotateAngle;

    public AutoRotateImageView(Context context) {
        super(context);
    }

    public AutoRotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRotateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Matrix computeMatrix(int left, int top, int right, int bottom) {
        // With no drawable, the image size is 0 by 0.
        int imageWidth = getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth();
        int imageHeight = getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight();
        return ImageResizeUtils.getRotateFitMatrix(
                imageWidth, imageHeight, right - left, bottom - top, getRotateAngle());
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        // The matrix is set before super.setFrame so it already matches the new frame when that
        // frame is applied.
        setImageMatrix(computeMatrix(left, top, right, bottom));
        return super.setFrame(left, top, right, bottom);
    }

    /**
     * Takes an orientation value and stores it converted to degrees; the matrix changes only at
     * the next setFrame.
     */
    public void setRotateAngle(int rotateOrientation) {
        rotateAngle = ImageResizeUtils.orientationToDegrees(rotateOrientation);
    }

}
