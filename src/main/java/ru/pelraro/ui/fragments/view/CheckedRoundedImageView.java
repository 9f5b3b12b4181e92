/*
 * Adds a checked state to the rounded image view, with an optional overlay drawable and a
 * listener. init reads the overlay drawable and an optional animation resource from styled
 * attributes. The overlay is painted after the base content in dispatchDraw and tracks the view's
 * drawable state, which includes state_checked while checked. A click toggles with animation
 * through setChecked(boolean, boolean), which plays the animation and then calls
 * setChecked(boolean), the only place that changes the flag, refreshes state and notifies. After
 * lockChecked, both setters return immediately, since nothing in this class sets checkable back to
 * true.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Checkable;

import ru.pelraro.imageloader.RoundedImageView;
import ru.pelraro.uikit.R;
import ru.pelraro.util.log.Log;

public class CheckedRoundedImageView extends RoundedImageView implements Checkable {

    private static final Log LOG = Log.getLog("CheckedRoundedImageView");

    public interface OnCheckChangedListener {
        void onCheckChanged(boolean checked, View view);
    }

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    /**
     * Moment until which jumpDrawablesToCurrentState leaves the overlay alone; setChecked puts it
     * 200 ms ahead when animating, or at the current time otherwise.
     */
    private long animationEndTime;

    /**
     * The view starts checked, so a newly created view shows the checked overlay state until told
     * otherwise.
     */
    private boolean checked = true;
    private boolean checkable = true;
    /**
     * Blocks re-entrant notification: a setChecked made from inside onCheckChanged still changes
     * the state, but the listener is not called again for it.
     */
    private boolean notifying;

    private Drawable checkedDrawable;
    private OnCheckChangedListener checkedListener;
    private int animationResId;

    public CheckedRoundedImageView(Context context) {
        this(context, null);
    }

    public CheckedRoundedImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public CheckedRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CheckableImageView, 0, 0);

        TypedArray taCheckedRoundedImageView = context.getTheme().obtainStyledAttributes(attrs,
                com.my.mail.R.styleable.CheckedRoundedImageView, 0, 0);

        try {
            checkedDrawable = ta.getDrawable(0);
            // -1 means no animation attribute was given; playCheckAnimation then does nothing.
            animationResId = taCheckedRoundedImageView.getResourceId(0, -1);

            if (checkedDrawable != null) {
                // Drawing is enabled and the view becomes the drawable's callback, so the overlay
                // is painted and can request redraws of this view.
                setWillNotDraw(false);
                checkedDrawable.setCallback(this);
            }

        } finally {
            // Both typed arrays are recycled even when reading an attribute throws.
            ta.recycle();
            taCheckedRoundedImageView.recycle();
        }
    }

    private void playCheckAnimation() {
        if (animationResId != -1) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), animationResId);
            setAnimation(animation);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        // Returning true for every drawable makes invalidation requests from the overlay, which
        // the base view does not know about, redraw this view.
        super.verifyDrawable(dr);
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (checkedDrawable != null) {
            // The overlay covers the area inside the padding and is drawn over the image content
            // on every draw.
            checkedDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            checkedDrawable.draw(canvas);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that state_checked can be merged into the returned array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (checkedDrawable != null) {
            int[] myDrawableState = getDrawableState();
            checkedDrawable.setState(myDrawableState);
            invalidate();
        }
    }

    public void setCheckedDrawable(Drawable drawable) {
        checkedDrawable = drawable;
        if (checkedDrawable != null) {
            setWillNotDraw(false);
            checkedDrawable.setCallback(this);
        }
        invalidate();
    }

    public OnCheckChangedListener getOnCheckedListener() {
        return checkedListener;
    }


    public boolean isChecked() {
        return checked;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        // While an animated check change is still inside its 200 ms window, the overlay keeps its
        // transition instead of jumping to its final state.
        if (AnimationUtils.currentAnimationTimeMillis() >= animationEndTime) {
            if (checkedDrawable != null) {
                checkedDrawable.jumpToCurrentState();
            }
        }
    }

    public void lockChecked() {
        checkable = false;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean performClick() {
        // The toggle happens before super.performClick, so click listeners already see the new
        // checked value.
        toggleWithAnimation(true);
        return super.performClick();
    }

    public void setChecked(boolean checked, boolean animate) {
        if (!checkable) {
            return;
        }

        animationEndTime = AnimationUtils.currentAnimationTimeMillis() + (animate ? 200 : 0);

        if (animate) {
            // The flag is first set opposite to the target so that the following call always sees
            // a change, refreshing state and notifying. Example: current true, target true: the
            // flag becomes false, then setChecked(true) sets it back and calls the listener.
            this.checked = !checked;
            playCheckAnimation();
        }

        setChecked(checked);
    }

    public void setChecked(boolean checked) {
        if (!checkable) {
            return;
        }

        // Setting the current value again does nothing: no state refresh and no notification.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();

            if (notifying) {
                return;
            }

            notifying = true;
            if (checkedListener != null) {
                checkedListener.onCheckChanged(this.checked, this);
            }

            // The guard is cleared only after the listener has returned, so any nested setChecked
            // made during the callback is not reported.
            notifying = false;
        }
    }

    public void setOnCheckedListener(OnCheckChangedListener listener) {
        checkedListener = listener;
    }

    public void toggle() {
        setChecked(!checked);
    }

    public void toggleWithAnimation(boolean animate) {
        setChecked(!isChecked(), animate);
    }
}
