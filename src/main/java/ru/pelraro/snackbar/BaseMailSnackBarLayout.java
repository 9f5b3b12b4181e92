/*
 * Abstract LinearLayout type that every snackbar root view must extend, because the updater casts
 * each inflated layout to it; its three constructors only pass their arguments on to LinearLayout.
 */
package ru.pelraro.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public abstract class BaseMailSnackBarLayout extends LinearLayout {

    public BaseMailSnackBarLayout(Context context) {
        super(context);
    }

    public BaseMailSnackBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMailSnackBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
