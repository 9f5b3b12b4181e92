/*
 * An image view that is always half as tall as it is wide. It takes its width from the parent's
 * width spec and ignores the height spec, while the parent class crops and turns the image to fill
 * that frame.
 */
package ru.pelraro.filemanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ru.pelraro.util.log.Log;

public class OneToTwoImageView extends CropCenterAndRotateImageView {
    private static final Log log = Log.getLog("OneToTwoImageView");

    public OneToTwoImageView(Context context) {
        super(context);
    }

    public OneToTwoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneToTwoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always half of the width.
        int width = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = width / 2;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Half the width is passed as the new height, with the same integer division as onMeasure;
        // a width of 401 gives 200.
        super.onSizeChanged(w, w / 2, oldw, oldh);
    }
}
