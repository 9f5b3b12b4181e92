package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Owns its matrix and returns it from getImageMatrix, so the scale and center transform applies to
 * this instance.
 */
public class AccountListItemImageView extends AccountImageView {
    private final Matrix transformMatrix = new Matrix();

    public AccountListItemImageView(Context context) {
        super(context);
    }

    public AccountListItemImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AccountListItemImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Maps the drawable rect, scales it and centers it inside the given size.
     */
    @Override
    protected void applyScaleAndCenter(int width, int height, RectF drawableRect, float scale) {

        // The centering offset uses the mapped rect's size after scaling. Example: width 100,
        // mapped width 50 and scale 2 translate by 0.
        getTransformationMatrix().mapRect(drawableRect);
        getTransformationMatrix().postScale(scale, scale);
        getTransformationMatrix().postTranslate(
                (width - drawableRect.width() * scale) / 2F,
                (height - drawableRect.height() * scale) / 2F);
    }

    @Override
    public final Matrix getImageMatrix() {
        return getTransformationMatrix();
    }

    @Override
    protected final Matrix getTransformationMatrix() {
        return transformMatrix;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
