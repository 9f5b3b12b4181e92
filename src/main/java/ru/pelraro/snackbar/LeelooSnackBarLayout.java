/*
 * Concrete subclass that a snackbar layout can use as its root, so inflation yields a
 * BaseMailSnackBarLayout; every constructor only forwards to the base class.
 */
package ru.pelraro.snackbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class LeelooSnackBarLayout extends BaseMailSnackBarLayout {

    public LeelooSnackBarLayout(Context context) {
        super(context);
    }

    public LeelooSnackBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LeelooSnackBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
