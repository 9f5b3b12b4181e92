/*
 * Scales a drawable to cover the whole view while keeping its aspect ratio, centres it, and turns
 * it by a set angle, all through one image matrix. The matrix is rebuilt from the new bounds each
 * time the frame is set, so an angle given to setRotate or reset by init shows only after the next
 * layout.
 */
package ru.pelraro.filemanager.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import ru.pelraro.uikit.view.RecyclingImageView;

public class CropCenterAndRotateImageView extends RecyclingImageView {

    private int rotation;

    public CropCenterAndRotateImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public CropCenterAndRotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public CropCenterAndRotateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    private Matrix computeMatrix(int left, int top, int right, int bottom) {
        final int dwidth = getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth();
        final int dheight = getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight();
        // Angles of 90 or 270 degrees swap width and height for fitting; a negative angle such as
        // -90 leaves a remainder of -90, and the absolute value still catches it.
        final boolean swap = Math.abs(rotation % 180) == 90;
        final int rwidth = swap ? dheight : dwidth;
        final int rheight = swap ? dwidth : dheight;

        final int vwidth = right - left;
        final int vheight = bottom - top;

        float scale;
        float dx = 0, dy = 0;

        // Cross multiplying compares aspect ratios without division: if the turned image is wider
        // than the view, the height fills and the width overflows, otherwise the width fills.
        // Example: a 200x100 drawable turned 90 degrees is 100x200; in a 300x300 view 100*300 is
        // not above 300*200, so scale is 300/100 = 3 and dy is (300 - 600) / 2 = -150, cropping
        // the top and bottom.
        if (rwidth * vheight > vwidth * rheight) {
            scale = (float) vheight / rheight;
            dx = (vwidth - rwidth * scale) * 0.5f;
        } else {
            scale = (float) vwidth / rwidth;
            dy = (vheight - rheight * scale) * 0.5f;
        }

        Matrix matrix = new Matrix();
        // The rotation is about the drawable's own centre and happens before scaling, so the
        // ratios above use the rotated size.
        matrix.postRotate(rotation, dwidth / 2.0f, dheight / 2.0f);
        // The turn leaves the image's bounds off the origin; this shift moves their top-left
        // corner back to it before scaling, e.g. (-50, 50) for the 200x100 drawable turned 90
        // degrees.
        matrix.postTranslate((rwidth - dwidth) / 2.0f, (rheight - dheight) / 2.0f);
        matrix.postScale(scale, scale);
        // Adding 0.5 and then truncating puts the centring offset on whole pixels.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        return matrix;
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        // The matrix is built from the incoming bounds before super.setFrame applies them, so it
        // matches the new size.
        setImageMatrix(computeMatrix(left, top, right, bottom));
        return super.setFrame(left, top, right, bottom);
    }

    public void setRotate(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Puts a newly bound view back to its start state: no rotation, matrix scaling.
     */
    public void init() {
        rotation = 0;
        setScaleType(ScaleType.MATRIX);
    }
}
