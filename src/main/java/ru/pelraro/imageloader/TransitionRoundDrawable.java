/*
 * TransitionDrawable over exactly two RoundDrawable layers that keeps typed references, so corner
 * radius, margin and matrix can be applied to both layers in one call.
 */
package ru.pelraro.imageloader;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class TransitionRoundDrawable extends TransitionDrawable
{
    private RoundDrawable first;
    private RoundDrawable second;

    public TransitionRoundDrawable(RoundDrawable first, RoundDrawable second)
    {
        // Java requires the delegating call first, so the fields are set only after the layers
        // exist. The private array constructor limits the layers to these two.
        this(new Drawable[]{first, second});
        this.first = first;
        this.second = second;
    }

    private TransitionRoundDrawable(Drawable[] layers)
    {
        super(layers);
    }

    public RoundDrawable getFirst()
    {
        return first;
    }

    public RoundDrawable getSecond()
    {
        return second;
    }

    public void setCornerRadiusAll(float cornerRadius)
    {
        first.setCornerRadius(cornerRadius);
        second.setCornerRadius(cornerRadius);
    }

    public void setMarginAll(int margin)
    {
        first.setMargin(margin);
        second.setMargin(margin);
    }

    public void setMatrixAll(Matrix matrix)
    {
        first.setMatrix(matrix);
        second.setMatrix(matrix);
    }
}
