/*
 * Toolbar subclass that keeps references to the child views the base Toolbar creates on demand:
 * the title TextView, the navigation button, the menu view container and a custom view. Before it
 * calls a Toolbar method that may create such a child, it raises the matching pending flag. Each
 * child the base class adds through addView(View, LayoutParams) passes through captureChildView,
 * which stores it in the first slot that is pending and not yet attached, then clears that flag.
 * Once the title view is captured, the title styling setters apply to it, and they do nothing
 * while it is still null.
 */
package ru.pelraro.ui.toolbar;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.appcompat.widget.Toolbar;

import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarWithTitleView;
import ru.pelraro.ui.utils.CastUtils;

@SuppressWarnings("unused")
public class CustomToolbar extends Toolbar implements ToolbarWithTitleView {

    private View customView;
    private boolean customViewAttached;
    private boolean customViewPending;
    private View menuViewsContainer;
    private boolean menuViewsAttached;
    private boolean menuPending;
    private View navigationButtonView;
    private boolean navigationAttached;
    private boolean navigationPending;
    private TextView titleView;
    private boolean titleAttached;
    private boolean titlePending;
    /**
     * Starts as DEFAULT_ELLIPSIZE (MIDDLE) and is what getEllipsize returns; setEllipsize styles
     * the title view without touching this field.
     */
    protected TextUtils.TruncateAt ellipsize = DEFAULT_ELLIPSIZE;

    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Capture runs before the child joins the hierarchy, so the attach hooks see the view
        // before it is laid out.
        captureChildView(child);
        super.addView(child, params);

    }

    /**
     * Hook for subclasses, called once with the navigation child right after it is captured and
     * before it is added.
     */
    protected void onNavigationButtonAttached(ImageView navigationImageView) {
        //do nothing
    }

    /**
     * Hook for subclasses, called once after titleView is set and before the title view is added.
     */
    protected void onTitleViewAttached() {
        //do nothing
    }

    /**
     * Slots are checked in a fixed priority (title, navigation, menu, custom), and each child
     * fills at most one slot. Because the attached flags are never reset, each slot is filled at
     * most once per instance. A child added while no flag is pending is not recorded. A
     * non-TextView title child makes CastUtils throw IllegalArgumentException, and a non-ImageView
     * navigation child throws ClassCastException.
     */
    protected void captureChildView(View child) {
        if (titlePending && !titleAttached) {
            titleView = (TextView) CastUtils.cast(child, TextView.class);
            onTitleViewAttached();
            titleAttached = true;
            titlePending = false;
        } else if (navigationPending && !navigationAttached) {
            navigationButtonView = child;
            onNavigationButtonAttached((ImageView) child);
            navigationAttached = true;
            navigationPending = false;
        } else if (menuPending && !menuViewsAttached) {
            menuViewsContainer = child;
            menuViewsAttached = true;
            menuPending = false;
        } else if (customViewPending && !customViewAttached) {
            customView = child;
            customViewAttached = true;
            customViewPending = false;
        }
    }

    @Nullable
    public View getCustomView() {
        return customView;
    }

    protected TextUtils.TruncateAt getEllipsize() {
        return ellipsize;
    }

    @Override
    public Menu getMenu() {
        // The flag covers only this call, so the menu view the base class may create here is
        // captured, while later unrelated addView calls are not taken for the menu.
        menuPending = true;
        Menu menu = super.getMenu();
        menuPending = false;
        return menu;
    }

    @Nullable
    public View getMenuViewsContainer() {
        return menuViewsContainer;
    }

    @Nullable
    public View getNavigationButtonView() {
        return navigationButtonView;
    }

    @Nullable
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void inflateMenu(int resId) {
        // The flag is left raised after the call and stays set until captureChildView gives a
        // child the menu slot.
        menuPending = true;
        super.inflateMenu(resId);
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
    }

    public void setCustomView(View customView) {
        // Both dimensions are WRAP_CONTENT when no params are given.
        setCustomView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCustomView(View customView, ViewGroup.LayoutParams params) {
        // Only the first view passed here is stored in customView, because customViewAttached
        // stays true afterwards; later views are still added to the toolbar.
        customViewPending = true;
        addView(customView, params);
        customViewPending = false;
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        if (titleView != null) {
            titleView.setEllipsize(where);
        }
    }

    public void setIncludeFontPadding(boolean includepad) {
        if (titleView != null) {
            titleView.setIncludeFontPadding(includepad);
        }
    }

    public void setMaxLines(int maxLines) {
        if (titleView != null) {
            titleView.setMaxLines(maxLines);
        }
    }

    @Override
    public void setNavigationContentDescription(int resId) {
        // The same pending pattern is used by all three navigation setters, so whichever one first
        // makes the base class create the button captures it.
        navigationPending = true;
        super.setNavigationContentDescription(resId);
        navigationPending = false;
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable icon) {
        navigationPending = true;
        super.setNavigationIcon(icon);
        navigationPending = false;
    }

    public void setNavigationIconTint(int color) {
        // Tints the current icon drawable in place; with no icon set, nothing happens.
        Drawable icon = getNavigationIcon();
        if (icon != null) {
            icon.setTint(color);
        }
    }

    @Override
    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navigationPending = true;
        super.setNavigationOnClickListener(listener);
        navigationPending = false;
    }

    @Override
    public void setOnCreateContextMenuListener(View.OnCreateContextMenuListener l) {
        super.setOnCreateContextMenuListener(l);
    }

    @Override
    public void setOverflowIcon(@Nullable Drawable icon) {
        // As in inflateMenu, the flag stays raised until a child is claimed for the menu slot.
        menuPending = true;
        super.setOverflowIcon(icon);
    }

    public void setOverflowIconTint(int color) {
        Drawable icon = getOverflowIcon();
        if (icon != null) {
            icon.setTint(color);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The flag covers the base call, so the TextView created for the title is captured and the
        // styling setters below can reach it.
        titlePending = true;
        super.setTitle(title);
        titlePending = false;
    }

    public void setTitleAlpha(float alpha) {
        if (titleView != null) {
            titleView.setAlpha(alpha);
        }
    }

    public void setTitleRightCompoundDrawable(Drawable drawable) {
        // No null check: titleView must already exist (a title set earlier), or this throws
        // NullPointerException. setCompoundDrawables uses the drawable's own bounds, so they must
        // be set beforehand.
        titleView.setCompoundDrawables(null, null, drawable, null);
    }

    public void setTitleTextSize(float textSize) {
        if (titleView != null) {
            titleView.setTextSize(textSize);
        }
    }

    public void setTitleTextSize(int unit, float textSize) {
        if (titleView != null) {
            titleView.setTextSize(unit, textSize);
        }
    }

    public void setToolbarTitlePadding(int left, int top, int right, int bottom) {
        if (titleView != null) {
            titleView.setPadding(left, top, right, bottom);
        }
    }

    public void setTypeface(Typeface typeface) {
        if (titleView != null) {
            titleView.setTypeface(typeface);
        }
    }

    private static TextUtils.TruncateAt DEFAULT_ELLIPSIZE = TextUtils.TruncateAt.MIDDLE;

}
