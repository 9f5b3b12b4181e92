/*
 * LinearLayout that measures to a fixed width once the offered width exceeds a dimension
 * threshold, and measures normally otherwise; the height spec is never changed.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.my.mail.R;

public class BoundedLinearLayout extends LinearLayout {
    public BoundedLinearLayout(Context context) {
        super(context);
    }

    public BoundedLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BoundedLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // On wide screens the width is fixed to the footer card width instead of matching the parent.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getSize ignores the mode, so an UNSPECIFIED spec with size 0 is never capped.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (measuredWidth > getContext().getResources().getDimensionPixelSize(R.dimen.max_screen_width_for_match_parent_footer)) {
            // EXACTLY overrides the parent's mode, so the layout takes the card width even under
            // an AT_MOST spec.
            int fixedMeasuredWidth = MeasureSpec.makeMeasureSpec
                    (getContext().getResources().getDimensionPixelSize(R.dimen.footer_card_width), MeasureSpec.EXACTLY);
            super.onMeasure(fixedMeasuredWidth, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
