/*
 * An image view whose height always equals its width, taken from the parent's width spec alone.
 * The parent class crops and turns the image to fill that square.
 */
package ru.pelraro.filemanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ru.pelraro.util.log.Log;

public class SquareImageView extends CropCenterAndRotateImageView {

    private static final Log log = Log.getLog("SquareImageView");

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height always equals the width.
        int constWidth = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(constWidth, constWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The width is passed as the height too, so size-change handling sees the same square that
        // onMeasure set.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
