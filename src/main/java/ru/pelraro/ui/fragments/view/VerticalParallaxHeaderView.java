/*
 * Gives a header a parallax effect: setScrollOffset moves every child vertically by half of the
 * given scroll offset.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

public class VerticalParallaxHeaderView extends FrameLayout {

    public VerticalParallaxHeaderView(Context context) {
        super(context);
    }

    public VerticalParallaxHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalParallaxHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void translateChildren(int offset) {
        // Takes half the offset and rounds it: an offset of 101 gives 51, and -3 gives -1, because
        // Math.round rounds halves upward.
        int translation = Math.round(0.5f * offset);
        for (int i = 0; i < getChildCount(); i++) {
            ViewCompat.setTranslationY(getChildAt(i), translation);
        }
    }

    public void setScrollOffset(int offset) {
        translateChildren(offset);
    }
}
