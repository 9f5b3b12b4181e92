/*
 * Animatable View property that, on each set, renders the view on a hardware layer whose paint
 * carries a color filter built by the subclass's createColorMatrix for the new value.
 */
package ru.pelraro.ui.fragments.view;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Property;
import android.view.View;

import androidx.core.view.ViewCompat;

public abstract class BaseLayerTypeProperty extends Property<View, Float> {

    /**
     * One value and one paint per property instance, shared by every view it animates; get ignores
     * its argument.
     */
    private float value;
    private final Paint paint = new Paint();

    public BaseLayerTypeProperty() {
        super(Float.class, "layerType");
    }

    private Paint createLayerPaint(Float value) {
        ColorMatrix matrix = createColorMatrix(value);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
        // reset clears the previous filter and any other paint settings before the new filter is
        // applied.
        paint.reset();
        paint.setColorFilter(colorFilter);
        return paint;
    }

    @Override
    public Float get(View object) {
        return value;
    }

    protected abstract ColorMatrix createColorMatrix(Float value);

    @Override
    public void set(View object, Float value) {
        this.value = value;
        object.setLayerType(View.LAYER_TYPE_HARDWARE, createLayerPaint(value));
        ViewCompat.postInvalidateOnAnimation(object);
    }
}
