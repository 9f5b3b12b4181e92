/*
 * Hosts a SwipeProgressBar and feeds it colors, size and loading state. The constructor reads four
 * colors from the IndeterminateProgressBar styleable, falling back to the swipe color resources,
 * and also uses the first one as the background. onLayout gives the bar the measured size as its
 * bounds. draw paints the bar over the normal view content. setLoadState starts or stops the
 * animation only when the state actually changes.
 */
package ru.pelraro.ui.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import ru.pelraro.ui.R;

public class IndeterminateProgressBar extends ViewGroup {

    /**
     * Built with this view so it can post redraws on it; its bounds stay empty until onLayout sets
     * them, so nothing shows before the first layout.
     */
    private final SwipeProgressBar progressBar = new SwipeProgressBar(this);
    private boolean loading;

    public IndeterminateProgressBar(Context context) {
        this(context, null);
    }

    public IndeterminateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        int color1, color2, color3, color4;

        TypedArray attributes =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.IndeterminateProgressBar, 0, 0);

        color1 = attributes.getColor(R.styleable.IndeterminateProgressBar_color1, context.getResources().getColor(R.color.swipe1));
        color2 = attributes.getColor(R.styleable.IndeterminateProgressBar_color2, context.getResources().getColor(R.color.swipe2));
        color3 = attributes.getColor(R.styleable.IndeterminateProgressBar_color3, context.getResources().getColor(R.color.swipe3));
        color4 = attributes.getColor(R.styleable.IndeterminateProgressBar_color4, context.getResources().getColor(R.color.swipe4));
        setBackgroundColor(color1);

        // The TypedArray is recycled only after all four colors are read; reading from it after
        // recycle is not allowed.
        attributes.recycle();

        progressBar.setColors(color1, color2, color3, color4);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        progressBar.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        progressBar.setBounds(0, 0, viewWidth, viewHeight);
    }

    public void setLoadState(boolean isLoading) {
        // Repeated calls with the same state do nothing, so showing an already loading bar keeps
        // the animation's start time.
        if (loading != isLoading) {
            loading = isLoading;
            if (isLoading) {
                progressBar.start();
            } else {
                progressBar.stop();
            }
        }
    }
}
