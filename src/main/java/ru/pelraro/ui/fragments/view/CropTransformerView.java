/*
 * Shows an image under a centred square crop window and keeps the image transform fitted to that
 * window. setStartSize sizes the square from the view bounds, then updateTransformToCrop either
 * fits the image to it (first pass) or shifts and rescales the existing transform when the square
 * changes. drawContent dims everything outside the window and outlines it, as a circle or a square
 * depending on a themed attribute. The transform matrix and the last crop square survive
 * instance-state saving, so a restored view rescales rather than refitting.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.android_utils.SdkUtils;

public class CropTransformerView extends ImageTransformerView {

    /**
     * Current crop square in view coordinates; it is also the border rect and its width is
     * getSize().
     */
    private RectF cropRect;

    /**
     * Crop square the transform was last fitted to; empty means the next update fits the image
     * afresh instead of rescaling relative to it.
     */
    private RectF previousRect;
    private Paint overlayPaint;
    private Paint borderPaint;
    /**
     * Themed shape value; 0 gives a circle and any other value a square with sharp corners.
     */
    private int cropShape;

    public CropTransformerView(Context context) {
        this(context, null);
    }

    public CropTransformerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropTransformerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shape must be read here, before any drawing, because isCircleShape is checked on
        // each overlay draw.
        readCropShape(context);

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        cropRect = new RectF();
        previousRect = new RectF();
        overlayPaint = new Paint();
        overlayPaint.setColor(ContextCompat.getColor(getContext(), R.color.overlay));
        overlayPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        borderPaint = new Paint();
        borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.overlay));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(3.0f);
    }

    /**
     * Largest square centred in the view, with side equal to the shorter view edge. Portrait
     * 1080x1920 gives dif 420 and (0, 420, 1080, 1500); landscape 1920x1080 gives (420, 0, 1500,
     * 1080).
     */
    private RectF computeSquareRect() {
        float dif = Math.abs(getHeight() - getWidth()) / 2f;
        boolean isPortrait = getHeight() > getWidth();
        float left = isPortrait ? 0 : dif;
        float top = isPortrait ? dif : 0;
        float right = isPortrait ? getWidth() : getHeight() + dif;
        float bottom = isPortrait ? getWidth() + dif : getHeight();
        return new RectF(left, top, right, bottom);
    }

    /**
     * Clips the crop shape out, fills the rest of the canvas with the overlay colour, restores the
     * clip, then strokes the shape's outline. The radius is half the crop width minus a padding
     * dimension, so the window sits slightly inside cropRect.
     */
    private void drawCropOverlay(Canvas canvas) {
        int overlayPadding = getResources().getDimensionPixelSize(R.dimen.crop_avatar_circle_padding);
        float radius = getSize() / 2 - overlayPadding;

        canvas.save();

        Path p = new Path();
        RectF cropOverlayRect = new RectF(cropRect.centerX() - radius, cropRect.centerY() - radius, cropRect.centerX() + radius, cropRect.centerY() + radius);
        p.addRoundRect(cropOverlayRect, isCircleShape() ? radius : 0, isCircleShape() ? radius : 0, Path.Direction.CW);

        // API 26+ uses clipOutPath; older levels get the same "everything but the path" clip
        // through an XOR region op.
        if (SdkUtils.isAtLeastApi26()) {
            canvas.clipOutPath(p);
        } else {
            canvas.clipPath(p, Region.Op.XOR);
        }
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), overlayPaint);
        // Restoring first keeps the border stroke from being clipped away by the cut-out.
        canvas.restore();
        canvas.drawRoundRect(cropOverlayRect, isCircleShape() ? radius : 0, isCircleShape() ? radius : 0, borderPaint);
    }

    private void readCropShape(Context context) {
        int[] attrsArray = { R.attr.cropShape };
        // The attribute comes from a fixed style resource rather than from the view's XML
        // attributes; a missing value defaults to 0, which is the circle shape.
        TypedArray array = context.getTheme().obtainStyledAttributes(R.style.BaseCropAvatarTheme_CropAvatarTheme, attrsArray);
        try {
            cropShape = array.getInteger(0, 0);
        } finally {
            array.recycle();
        }
    }

    private void resetCropRect() {
        cropRect.set(computeSquareRect());
    }

    private boolean isCircleShape() {
        return cropShape == 0;
    }

    /**
     * True when the mapped image is no taller than the view, or its top edge is at or below 0, or
     * its bottom edge is at or above the view height; fling is skipped in each of these cases.
     */
    private boolean isCoveringVertically() {
        RectF rect = getTransformRect();
        if (rect.height() <= getHeight()) {
            return true;
        }

        if (rect.top >= 0) {
            return true;
        }

        if (rect.bottom <= getHeight()) {
            return true;
        }

        return false;
    }

    /**
     * Scales so the image's shorter mapped side equals the crop width, pivoting on the unmapped
     * image centre. A 2000x1000 mapped image with a 1080 crop gives scale 1.08, making the short
     * side 1080.
     */
    private void scaleToCrop(Matrix outMatrix) {
        RectF originRect = new RectF();
        RectF originImageRect = getOriginRect();
        outMatrix.mapRect(originRect, originImageRect);
        float scale = getSize() / getMinSize(originRect);
        outMatrix.postScale(scale, scale, originImageRect.centerX(), originImageRect.centerY());
    }

    /**
     * Translates so the mapped image centre lands on the crop centre; callers run it after scaling
     * because the scale moves the centre.
     */
    private void centerOnCrop(Matrix outMatrix) {
        RectF originRect = new RectF();
        outMatrix.mapRect(originRect, getOriginRect());
        float tx = cropRect.centerX() - originRect.centerX();
        float ty = cropRect.centerY() - originRect.centerY();
        outMatrix.postTranslate(tx, ty);
    }

    /**
     * Edits the parent's transform matrix in place. With a previous square it moves the image by
     * the shift in crop centre, then scales about the new centre by the width ratio, so a square
     * shrinking from 1080 to 720 wide scales the image by about 0.667 and keeps its framing.
     */
    private void updateTransformToCrop() {
        Matrix matrix = getTransformMatrix();
        if (previousRect.isEmpty()) {
            scaleToCrop(matrix);
            centerOnCrop(matrix);
        } else {
            float scale = cropRect.width() / previousRect.width();
            float tx = cropRect.centerX() - previousRect.centerX();
            float ty = cropRect.centerY() - previousRect.centerY();
            matrix.postTranslate(tx, ty);
            matrix.postScale(scale, scale, cropRect.centerX(), cropRect.centerY());
        }
        // Recording the square is what makes later calls take the relative branch.
        previousRect.set(cropRect);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return true;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return true;
    }

    @Override
    protected void clearData() {
        super.clearData();
        // Emptying previousRect forces the next update to fit the image from scratch.
        previousRect.setEmpty();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        drawCropOverlay(canvas);
    }

    @Override
    protected void fling(float velocityX, float velocityY) {
        if (isCoveringVertically()) {
            return;
        }

        super.fling(velocityX, velocityY);
    }

    @Override
    protected RectF getBorderRect() {
        return cropRect;
    }

    /**
     * Copy of the transform shifted so the crop square's top-left becomes the origin, mapping the
     * image into crop-window coordinates; the view's own matrix is left unchanged.
     */
    public Matrix getCropMatrix() {
        Matrix cropMatrix = new Matrix(getTransformMatrix());
        cropMatrix.postTranslate(-cropRect.left, -cropRect.top);
        return cropMatrix;
    }

    @Override
    protected Matrix getFullScreenMatrix() {
        // Built from identity, so it ignores the current transform. The local cropRect shadows the
        // field and is freshly computed from the view bounds.
        Matrix matrix = new Matrix();
        scaleToCrop(matrix);
        RectF originRect = new RectF();
        matrix.mapRect(originRect, getOriginRect());
        RectF cropRect = computeSquareRect();
        float tx = cropRect.centerX() - originRect.centerX();
        float ty = cropRect.centerY() - originRect.centerY();
        matrix.postTranslate(tx, ty);
        return matrix;
    }

    @Override
    protected float getMinSize(RectF rect) {
        // Absolute differences keep the result positive even for an inverted rect.
        return Math.min(Math.abs(rect.top - rect.bottom), Math.abs(rect.right - rect.left));
    }

    @Override
    public float getSize() {
        return cropRect.width();
    }

    @Override
    protected void moveToCenter() {
        // Fits the transform to the square before checkBorders runs, so the border check sees the
        // updated matrix.
        updateTransformToCrop();
        checkBorders();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        getTransformMatrix().setValues(savedState.matrixValues);
        // Restoring the saved square into previousRect makes the next updateTransformToCrop
        // rescale the restored matrix instead of refitting it.
        previousRect = savedState.cropRect;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        getTransformMatrix().getValues(savedState.matrixValues);
        savedState.cropRect = previousRect;
        return savedState;
    }

    @Override
    protected void setStartSize() {
        // The square has to be recomputed from the current view size before the transform is
        // fitted to it.
        resetCropRect();
        updateTransformToCrop();
    }

    private static class SavedState extends BaseSavedState {

        /**
         * The nine values of the 3x3 transform matrix, in Matrix.getValues order.
         */
        float[] matrixValues;

        RectF cropRect;

        SavedState(Parcelable superState) {
            super(superState);
            matrixValues = new float[9];
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Write order must match the Parcel constructor: the float array first, then the rect.
            out.writeFloatArray(matrixValues);
            out.writeParcelable(cropRect, flags);
        }

        private SavedState(Parcel in) {
            super(in);
            matrixValues = new float[9];
            in.readFloatArray(matrixValues);
            cropRect = in.readParcelable(null);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
