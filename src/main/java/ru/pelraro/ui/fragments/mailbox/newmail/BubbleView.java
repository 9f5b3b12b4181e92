/*
 * A relative layout that draws an optional foreground drawable stretched over its full bounds, on
 * top of its children. It adds an extra "invalid" drawable state and passes the merged state to
 * the foreground. It swaps between scale-in and scale-out animations by selection state. Once laid
 * out, it can report its baseline from a chosen child of its second row so that neighbouring views
 * line up with that text.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.my.mail.R;

public class BubbleView extends RelativeLayout {

    /**
     * Read from the first BubbleForeground attribute; null means nothing extra is drawn.
     */
    private Drawable foregroundDrawable;
    private boolean invalid;
    private Animation scaleInAnimation;
    private Animation scaleOutAnimation;
    /**
     * One-based index into the second row's children; -1 (the default when the attribute is
     * absent) or any value of zero or less keeps the standard baseline.
     */
    private int baselineAlignedChildIndex = -1;
    /**
     * Set on the first layout pass and never cleared, because row positions are only meaningful
     * after layout.
     */
    private boolean laidOut = false;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyledAttributes(attrs);
        initAnimations(context);
    }

    private void initAnimations(Context context) {
        scaleInAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_in);
        scaleOutAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_out);
    }

    private void readStyledAttributes(AttributeSet attrs) {
        // Both typed arrays are recycled in the finally block, so they are released even if
        // reading a value throws.
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.BubbleForeground, 0, 0);
        final TypedArray indexArray = getContext().obtainStyledAttributes(attrs, R.styleable.BaselineAlignedChildIndex);
        try {
            foregroundDrawable = array.getDrawable(0);
            baselineAlignedChildIndex = indexArray.getInteger(0, -1);
        } finally {
            array.recycle();
            indexArray.recycle();
        }
    }

    public void setInvalid(boolean invalid) {
        // Skips redundant drawable-state rebuilds when the flag is unchanged.
        if (this.invalid != invalid) {
            this.invalid = invalid;
            refreshDrawableState();
        }
    }

    protected void applyCurrentAnimation() {
        setAnimation(getCurrentAnimation());
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (foregroundDrawable != null) {
            foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            foregroundDrawable.draw(canvas);
        }
    }

    public void refreshAnimation() {
        applyCurrentAnimation();
    }

    // Aligns to the baseline of the configured child inside the second child row once laid out.
    @Override
    public int getBaseline() {
        // Example: index 2 reads row child 1; with row top 10, row top margin 4, child top 2,
        // child baseline 12 and child top margin 3, the result is 31.
        if (baselineAlignedChildIndex <= 0 || !laidOut) {
            return super.getBaseline();
        } else {
            // Assumes child 1 exists and is a LinearLayout whose parameters are margin parameters;
            // otherwise the cast throws.
            LinearLayout row = ((LinearLayout) getChildAt(1));
            ViewGroup.MarginLayoutParams rowParams = (ViewGroup.MarginLayoutParams) row.getLayoutParams();

            View child = row.getChildAt(baselineAlignedChildIndex - 1);
            ViewGroup.MarginLayoutParams childParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            return row.getTop() + rowParams.topMargin + child.getTop() + child.getBaseline() + childParams.topMargin;
        }
    }

    public Animation getCurrentAnimation() {
        return isSelected() ? scaleOutAnimation : scaleInAnimation;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so the invalid state fits in the array without growing it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (invalid) {
            mergeDrawableStates(drawableState, new int[]{R.attr.invalid});
        }

        if (foregroundDrawable != null) {
            // Keeps the foreground's pressed, selected and invalid looks in step with this view.
            foregroundDrawable.setState(drawableState);
        }

        return drawableState;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        laidOut = true;
    }

    public void setBaselineAlignedChildIndex(int baselineAlignedChildIndex) {
        this.baselineAlignedChildIndex = baselineAlignedChildIndex;
    }

    @Override
    public void setSelected(boolean selected) {
        // The animation is swapped only on a real change, and before super.setSelected runs, so
        // getCurrentAnimation still sees the previous selection state.
        if (isSelected() != selected) {
            refreshAnimation();
        }

        super.setSelected(selected);
    }
}
