/*
 * Drives a View's look from an animated Float: set stores the value, asks the subclass's
 * createColorMatrix for a matrix, puts it on one reused Paint as a color filter, applies that
 * Paint as the view's hardware layer and asks for a redraw on the next animation frame.
 */
package ru.pelraro.ui.view.property;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Property;
import android.view.View;

import androidx.core.view.ViewCompat;

public abstract class BaseLayerTypeProperty extends Property<View, Float> {

    /**
     * Holds the last value passed to set and is 0 before any set; one value is shared by every
     * View this instance is applied to.
     */
    private float currentValue;

    private final Paint paint = new Paint();

    public BaseLayerTypeProperty() {
        super(Float.class, "layerType");
    }

    private Paint buildPaint(Float value) {
        ColorMatrix colorMatrix = createColorMatrix(value);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        // The Paint is reused on every frame, so reset clears whatever an earlier frame left on it
        // before the new filter goes on.
        paint.reset();
        paint.setColorFilter(filter);
        return paint;
    }

    @Override
    public Float get(View object) {
        return currentValue;
    }

    @Override
    public void set(View object, Float value) {
        this.currentValue = value;
        object.setLayerType(View.LAYER_TYPE_HARDWARE, buildPaint(value));
        ViewCompat.postInvalidateOnAnimation(object);
    }

    protected abstract ColorMatrix createColorMatrix(Float value);
}
