/*
 * Image view that, in MATRIX scale type, computes its own center-crop matrix, optionally enlarged
 * by a zoom factor. The matrix is rebuilt whenever the view frame is set during layout, and when a
 * drawable arrives after the view has been measured. The zoom factor applies only while modeScale
 * is on; it comes from a layout attribute, or else from the "avatar_crop_factor" preference, or
 * else 1.35. All instances share one Matrix, which is reset before each computation and handed to
 * setImageMatrix right away.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import ru.pelraro.uikit.view.RecyclingImageView;
import ru.pelraro.util.log.Log;

public class CropImageView extends RecyclingImageView {

    private static final Log log = Log.getLog("CropImageView");
    /**
     * Static, so every CropImageView works on this single object; reading it later may show
     * another view's values.
     */
    private static final Matrix matrix = new Matrix();

    private boolean modeScale = false;
    private float scale = 1F;

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, ru.pelraro.uikit.R.style.MailRu);
    }

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read only in MATRIX scale type; otherwise modeScale stays false and scale
        // stays 1.
        if (isMatrixScaleType()) {
            readAttributes(attrs);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CropImageView, 0, 0);
            modeScale = a.getBoolean(R.styleable.CropImageView_imageZoomIn, false);
            // The preference is read only when the layout does not set cropImageScale.
            scale = a.getFloat(R.styleable.CropImageView_cropImageScale, loadCropFactor(getContext()));
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    private float loadCropFactor(Context context) {
        try {
            String cropFactor = PreferenceManager.getDefaultSharedPreferences(context).getString("avatar_crop_factor", "1.35");
            return Float.parseFloat(cropFactor);
        } catch (NumberFormatException e) {
            // A stored value that cannot be parsed falls back to the same 1.35 default.
            return 1.35F;
        }
    }

    /**
     * The order matters: scale first, then mapRect gives the scaled drawable size, and the
     * translation uses that size to center the result. A 200x100 drawable scaled by 1 in a 100x100
     * view is moved by (-50, 0).
     */
    protected void applyScaleAndCenter(int viewWidth, int viewHeight, RectF drawableRect, float scale) {
        getTransformationMatrix().postScale(scale, scale);
        getTransformationMatrix().mapRect(drawableRect);
        getTransformationMatrix().postTranslate(
                (viewWidth - drawableRect.width()) / 2,
                (viewHeight - drawableRect.height()) / 2);
    }

    public void computeCropMatrix(int viewWidth, int viewHeight, int drawableWidth, int drawableHeight, float inScale) {
        float viewOverScaledWidth = viewWidth * inScale;
        float viewOverScaledHeight = viewHeight * inScale;
        // A zero or negative size on either side skips the computation, leaving the matrix as
        // reset, that is, identity.
        if ((viewOverScaledWidth > 0) && (drawableWidth > 0) && (viewOverScaledHeight > 0) && (drawableHeight > 0)) {
            RectF drawableRect = new RectF(0, 0, drawableWidth, drawableHeight);

            final float widthScale = viewOverScaledWidth / drawableWidth;
            final float heightScale = viewOverScaledHeight / drawableHeight;
            final float scale;
            // The larger ratio wins, so the image covers the enlarged view on both axes and the
            // overflow is cropped. For a 100x100 view with inScale 1.35 and a 200x100 drawable:
            // 0.675 against 1.35 gives 1.35, a 270x135 rectangle, and a shift of (-85, -17.5).
            if (widthScale < heightScale) {
                scale = heightScale;
            } else {
                scale = widthScale;
            }
            applyScaleAndCenter(viewWidth, viewHeight, drawableRect, scale);
        }
    }

    public boolean getModeScale() {
        return modeScale;
    }

    public float getScale() {
        return scale;
    }

    protected Matrix getTransformationMatrix() {
        return matrix;
    }

    protected void computeTransformation(Drawable drawable, int viewWidth, int viewHeight) {
        // A null drawable gives zero sizes, so computeCropMatrix does nothing and the identity
        // matrix is applied.
        int width = drawable == null ? 0 : drawable.getIntrinsicWidth();
        int height = drawable == null ? 0 : drawable.getIntrinsicHeight();
        getTransformationMatrix().reset();
        // The zoom factor is used only in zoom mode; otherwise the drawable is a plain center
        // crop.
        float inScale = modeScale ? scale : 1F;
        computeCropMatrix(viewWidth, viewHeight, width, height, inScale);
    }

    protected boolean isMatrixScaleType() {
        return getScaleType() == ImageView.ScaleType.MATRIX;
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        if (isMatrixScaleType()) {
            // The matrix is computed before super.setFrame, from the new frame size and not from
            // the old measurements.
            computeTransformation(getDrawable(), right - left, bottom - top);
            setImageMatrix(getTransformationMatrix());
        }
        return super.setFrame(left, top, right, bottom);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Before the first measure, sizes are 0, so the work is left to setFrame during layout.
        if (isMatrixScaleType() && (getDrawable() != null) && (getMeasuredWidth() > 0) && (getMeasuredHeight() > 0)) {

            computeTransformation(getDrawable(), getMeasuredWidth(), getMeasuredHeight());
            setImageMatrix(getTransformationMatrix());
        }
    }

    public void setModeScale(boolean modeScale) {
        this.modeScale = modeScale;
        // Requesting layout makes setFrame run again and rebuild the matrix with the new mode.
        requestLayout();
    }

    public void setScale(float scale) {
        // Nothing is redrawn here; the new factor takes effect at the next setFrame or
        // setImageDrawable, and only while zoom mode is on.
        this.scale = scale;
    }

}
