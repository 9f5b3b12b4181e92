/*
 * A frame layout forced into a square whose side is the width it measures in a normal pass. Its
 * children are then measured again against that square, and each pass is logged at verbose level.
 */
package ru.pelraro.filemanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ru.pelraro.util.log.Log;

public class SquareFrameLayout extends FrameLayout {

    private static final Log log = Log.getLog("SquareFrameLayout");

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredWidth();
        setMeasuredDimension(width, height);

        // Measuring again with exact specs makes the children lay out against the square, and this
        // call sets the final measured size as well.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

        log.v("onMeasure width=" + width + " height=" + height);
    }

}
