// Stand-in for the maker's app bar shadow view (package absent from the project): a thin shadow under the app bar,
// with or without a separator line at its top.
package com.vk.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AppBarShadowView extends View {

    private final Paint paint = new Paint();
    private boolean separatorAllowed = true;

    public AppBarShadowView(Context context) {
        this(context, null);
    }

    public AppBarShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x1F000000);
    }

    public boolean isSeparatorAllowed() {
        return separatorAllowed;
    }

    public void setSeparatorAllowed(boolean allowed) {
        separatorAllowed = allowed;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(4 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (separatorAllowed) {
            canvas.drawRect(0, 0, getWidth(), 1, paint);
        }
    }
}
