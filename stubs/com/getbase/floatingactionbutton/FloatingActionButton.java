// Stand-in for the forked floating-action-button library (com.getbase fork) that no registry serves: the served
// 1.10.1 lacks the fork's ripple colour and lazy clickability. A round button with an icon, colours and a title.
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class FloatingActionButton extends ImageButton {

    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    int mColorNormal;
    int mColorPressed;
    int mColorDisabled;
    int mColorRipple;
    String mTitle;
    private int size = SIZE_NORMAL;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mColorNormal = 0xFF2196F3;
        mColorPressed = 0xFF1976D2;
        mColorDisabled = 0xFFBDBDBD;
        mColorRipple = 0x40FFFFFF;
        setScaleType(ScaleType.CENTER);
        updateBackground();
    }

    /**
     * The public library's setSize accepts only SIZE_NORMAL and SIZE_MINI and throws
     * IllegalArgumentException for other values. This stub stores any value, and onMeasure sizes
     * everything except SIZE_MINI as 56 dp.
     */
    public void setSize(int size) {
        this.size = size;
        requestLayout();
    }

    public int getSize() {
        return size;
    }

    public void setIcon(int resId) {
        setIconDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setIconDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    public int getColorNormal() { return mColorNormal; }
    public void setColorNormalResId(int resId) { setColorNormal(ContextCompat.getColor(getContext(), resId)); }
    public void setColorNormal(int color) { mColorNormal = color; updateBackground(); }
    public int getColorPressed() { return mColorPressed; }
    public void setColorPressedResId(int resId) { setColorPressed(ContextCompat.getColor(getContext(), resId)); }
    public void setColorPressed(int color) { mColorPressed = color; updateBackground(); }
    public int getColorDisabled() { return mColorDisabled; }
    public void setColorDisabledResId(int resId) { setColorDisabled(ContextCompat.getColor(getContext(), resId)); }
    public void setColorDisabled(int color) { mColorDisabled = color; updateBackground(); }
    public void setColorRipple(int color) { mColorRipple = color; updateBackground(); }

    /** The title is shown by the menu's label next to the button. */
    public void setTitle(String title) {
        mTitle = title;
        TextView label = getLabelView();
        if (label != null) {
            label.setText(title);
        }
    }

    public String getTitle() {
        return mTitle;
    }

    TextView getLabelView() {
        return (TextView) getTag(R.id.fab_label);
    }

    /** Applies clickability after pending work of this frame, so a running click or animation ends first. */
    public void setClickableLazy(boolean clickable) {
        post(() -> setClickable(clickable));
    }

    void updateBackground() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                new int[]{mColorDisabled, mColorPressed, mColorNormal}));
        setBackground(new RippleDrawable(ColorStateList.valueOf(mColorRipple), circle, null));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The public library's measured side also includes room for the shadow around the circle.
        // Here it is the bare circle: for example, 56 dp at density 2 gives 112 px.
        int side = Math.round((size == SIZE_MINI ? 40 : 56) * density);
        setMeasuredDimension(side, side);
    }

    @Override
    public void setVisibility(int visibility) {
        TextView label = getLabelView();
        if (label != null) {
            label.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }
}
