/*
 * The title and icon styling that a toolbar view must accept, so managers can set its padding,
 * font and tints without depending on a concrete widget.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.graphics.Typeface;

public interface ToolbarWithTitleView {

    void setToolbarTitlePadding(int left, int top, int right, int bottom);

    void setIncludeFontPadding(boolean includeFontPadding);

    void setNavigationIconTint(int color);

    void setTypeface(Typeface typeface);

    void setOverflowIconTint(int color);
}
