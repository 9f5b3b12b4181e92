/*
 * A Toolbar that keeps references to the title text view, navigation button and menu container,
 * which Toolbar creates lazily, so that subclasses can style and lay them out. Each public call
 * that may create one of those views sets a pending flag around the superclass call. When Toolbar
 * adds the new child through addView, captureChildView records it under the first pending kind not
 * yet resolved and applies its style. Each kind is captured once, and the setters for title size,
 * typeface, padding and similar settings do nothing until the title view exists.
 */
package ru.pelraro.ui;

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
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarWithTitleView;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.utils.AccessibilityUtils;
import ru.pelraro.utils.CastUtils;

public class CustomToolbar extends Toolbar implements ToolbarWithTitleView {
    /**
     * Middle truncation is used unless a subclass overrides getEllipsize.
     */
    private static TextUtils.TruncateAt DEFAULT_ELLIPSIZE = TextUtils.TruncateAt.MIDDLE;
    protected TextUtils.TruncateAt ellipsizeMode;
    /**
     * Each pending flag marks that a call which may create that child is running; each resolved
     * flag stops a later child from replacing the captured one.
     */
    private boolean menuPending;
    private boolean menuResolved;
    private View menuViewsContainer;
    private boolean navigationPending;
    private boolean navigationResolved;
    private View navigationButtonView;
    /**
     * May already be created during the superclass constructor by applyNavigationIconStyle, before
     * this class's constructor body runs.
     */
    protected ThemeToolbarConfiguration toolbarConfiguration;
    private boolean titlePending;
    private boolean titleResolved;
    private TextView titleView;

    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, com.vk.qr.R.attr.toolbarStyle);
    }

    public CustomToolbar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.ellipsizeMode = DEFAULT_ELLIPSIZE;
        // A title view captured during the superclass constructor was styled before ellipsizeMode was set.
        if (this.titleView != null) {
            setEllipsize(getEllipsize());
        }
        // The null check keeps a configuration already created when a navigation icon was set
        // during the superclass constructor.
        if (this.toolbarConfiguration == null) {
            this.toolbarConfiguration = createToolbarConfiguration();
        }
    }

    ThemeToolbarConfiguration createToolbarConfiguration() {
        return new ThemeConfigToolbarConfigurationCreator(getContext()).create();
    }

    protected void applyNavigationIconStyle(ImageView imageView) {
        if (this.toolbarConfiguration == null) {
            this.toolbarConfiguration = createToolbarConfiguration();
        }
        imageView.setMinimumWidth(this.toolbarConfiguration.getNavigationIconMinWidth());
        // The icon is drawn from the start of the view, pushed right by the burger_left_padding
        // dimension, and the view is at least the configured navigation width.
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        imageView.setPadding(getResources().getDimensionPixelSize(com.my.mail.R.dimen.burger_left_padding), 0, 0, 0);
    }

    public void setTitleTextSize(float size) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setTextSize(size);
        }
    }

    public void setMaxLines(int maxLines) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setMaxLines(maxLines);
        }
    }

    public void setEllipsize(TextUtils.TruncateAt truncateAt) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setEllipsize(truncateAt);
        }
    }

    @Override
    public void setTypeface(Typeface typeface) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setTypeface(typeface);
        }
    }

    @Override
    public void setToolbarTitlePadding(int left, int top, int right, int bottom) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setPadding(left, top, right, bottom);
        }
    }

    public void setTitleTextSize(int unit, float size) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setTextSize(unit, size);
        }
    }

    @Override
    public void setNavigationContentDescription(int resId) {
        // Setting the flag around the superclass call lets captureChildView recognise the
        // navigation button if Toolbar creates it now.
        this.navigationPending = true;
        super.setNavigationContentDescription(resId);
        this.navigationPending = false;
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable drawable) {
        this.navigationPending = true;
        super.setNavigationIcon(drawable);
        this.navigationPending = false;
    }

    @Override
    public void inflateMenu(int resId) {
        this.menuPending = true;
        super.inflateMenu(resId);
    }

    @Override
    public Menu getMenu() {
        this.menuPending = true;
        // Toolbar creates the menu view on first access, so the container is captured here if it
        // did not exist yet.
        Menu menu = super.getMenu();
        this.menuPending = false;
        return menu;
    }

    @Override
    public void setOverflowIcon(@Nullable Drawable drawable) {
        this.menuPending = true;
        super.setOverflowIcon(drawable);
    }

    public void setOnCreateContextMenuListener(View.OnCreateContextMenuListener onCreateContextMenuListener) {
        super.setOnCreateContextMenuListener(onCreateContextMenuListener);
    }

    protected void onCreateContextMenu(ContextMenu contextMenu) {
        super.onCreateContextMenu(contextMenu);
    }

    @Override
    public void setNavigationOnClickListener(View.OnClickListener onClickListener) {
        this.navigationPending = true;
        super.setNavigationOnClickListener(onClickListener);
        this.navigationPending = false;
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        // Capture runs before the view is attached, so its style is in place before the first
        // layout.
        captureChildView(view);
        super.addView(view, layoutParams);
    }

    // Remembers the child view that Toolbar adds while a title, navigation or menu call is in progress.
    protected void captureChildView(View view) {
        // Title wins when several flags are set at once, then navigation, then menu; only the
        // first child added while a flag is set is captured.
        if (this.titlePending && !this.titleResolved) {
            this.titleView = (TextView) CastUtils.checkedCast(view, TextView.class);
            applyTitleStyle();
            this.titleResolved = true;
            this.titlePending = false;
        } else if (this.navigationPending && !this.navigationResolved) {
            this.navigationButtonView = view;
            // Toolbar's navigation button is an ImageButton, which this ImageView cast accepts.
            applyNavigationIconStyle((ImageView) view);
            this.navigationResolved = true;
            this.navigationPending = false;
        } else if (this.menuPending && !this.menuResolved) {
            this.menuViewsContainer = view;
            this.menuResolved = true;
            this.menuPending = false;
        }
    }

    @Override
    public void setNavigationIconTint(int tintColor) {
        // Tints the drawable itself; nothing happens when no navigation icon is set.
        Drawable navigationIcon = getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.setTint(tintColor);
        }
    }

    @Override
    public void setOverflowIconTint(int tintColor) {
        Drawable overflowIcon = getOverflowIcon();
        if (overflowIcon != null) {
            overflowIcon.setTint(tintColor);
        }
    }

    @Override
    public void setIncludeFontPadding(boolean includePad) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setIncludeFontPadding(includePad);
        }
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        // Toolbar creates its title TextView the first time a non-empty title is set, so the flag
        // lets captureChildView take it.
        this.titlePending = true;
        super.setTitle(charSequence);
        this.titlePending = false;
    }

    public void setTitleAlpha(float alpha) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setAlpha(alpha);
        }
    }

    protected void applyTitleStyle() {
        // Applied once, when the title view is captured: a single line shortened with the current
        // ellipsize mode.
        setEllipsize(getEllipsize());
        setMaxLines(1);
    }

    protected TextUtils.TruncateAt getEllipsize() {
        return this.ellipsizeMode;
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    public View getNavigationButtonView() {
        return this.navigationButtonView;
    }

    public View getMenuViewsContainer() {
        return this.menuViewsContainer;
    }

    public void setAccessibilityTitleHeading() {
        // Has effect only once a title has been set; the delegate marks the title's accessibility
        // node as a heading so screen readers announce it as one.
        TextView textView = this.titleView;
        if (textView != null) {
            AccessibilityUtils.setAccessibilityDelegate(textView, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                    accessibilityNodeInfoCompat.setHeading(true);
                }
            });
        }
    }
}
