/*
 * A toolbar for bulk actions on a mail list, with a container that holds either a status text or
 * one main button, plus an overflow menu. Callers fill it by calling beginBuild(), which clears
 * the menu, and then chaining InterfaceBuilder calls; each button or menu entry runs its
 * ContentEntry action against the ActionsCallback. Show and hide go through a HideViewDelegate
 * whose direction is read from XML attributes. animateToolbar links the bar to a ToolBarAnimator
 * through a BottomBarAnimatorBridge, and applyConfiguration does nothing until
 * setExtraDataSupplier has created the configurator.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.color.MaterialColors;

import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.ui.bottombar.HideDirection;
import ru.pelraro.ui.bottombar.HideViewDelegate;
import ru.pelraro.ui.bottombar.HideableView;
import ru.pelraro.ui.fragments.view.toolbar.BottomBarAnimatorBridge;
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ContentEntry;
import ru.pelraro.ui.fragments.view.toolbar.massoperations.MassOperationsToolBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfiguration;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.TagsInjector;

public class MassOperationsToolBar extends Toolbar implements PositionableAndHideableView, HideableView {
    /**
     * Performs the actual show and hide; it is built with the direction from readHideDirection,
     * which is DOWN when no attributes are given.
     */
    private final HideViewDelegate hideViewDelegate;
    /**
     * Registered with a ToolBarAnimator by animateToolbar. Its changed state decides whether the
     * bar is shown, and it is reset whenever the bar is hidden and detached.
     */
    private final BottomBarAnimatorBridge animatorBridge = new BottomBarAnimatorBridge(this);
    private ActionsCallback actionsCallback;
    /**
     * Assigned before readHideDirection runs, because that method reads the theme from this field
     * during construction.
     */
    private Context context;
    /**
     * Both views come from the container inflated in setUpContainer. After any InterfaceBuilder
     * show call, exactly one of the two is visible.
     */
    private TextView unreadText;
    private TextView mainButton;
    /**
     * Null until setExtraDataSupplier is called; while it is null, applyConfiguration is skipped.
     */
    private MassOperationsToolBarConfigurator configurator;
    /**
     * bindOverflowClick puts this on the first child of the menu view, replacing that child's own
     * listener. It opens the overflow menu itself and then notifies the callback, if one is set.
     */
    private final View.OnClickListener overflowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            showOverflowMenu();
            if (actionsCallback != null) {
                actionsCallback.onOverflowOpened();
            }
        }
    };

    public MassOperationsToolBar(Context context) {
        this(context, null);
    }

    public MassOperationsToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: context is stored before readHideDirection uses it, and the direction it
     * reads is needed to build the delegate.
     */
    public MassOperationsToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        HideDirection defaultDirection = readHideDirection(attrs, defStyleAttr);
        hideViewDelegate = new HideViewDelegate(this, null, null, defaultDirection);
        initToolbar();
    }

    /**
     * The container is inflated without a parent, so its layout params are set by hand:
     * wrap-content width and match-parent height, then it is added as a child.
     */
    private void setUpContainer() {
        ViewGroup container = (ViewGroup) LayoutInflater.from(getContext()).inflate(com.my.mail.R.layout
                .meta_thread_toolbar_main_container, null);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
        unreadText = container.findViewById(com.my.mail.R.id.unread_text);
        mainButton = container.findViewById(com.my.mail.R.id.main_button);
        addView(container);
    }

    /**
     * Mutating gives this toolbar its own drawable state, so later color changes do not reach
     * other views that share the resource.
     */
    private void mutateBackground() {
        if (getBackground() != null) {
            setBackground(getBackground().mutate());
        }
    }

    /**
     * Finds the first ActionMenuView child and puts overflowClickListener on that view's first
     * child. The loop stops at this menu view even when it has no children. It runs on every
     * layout, so menu buttons created after a rebuild also get the listener.
     */
    private void bindOverflowClick() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof ActionMenuView)) {
                continue;
            }
            final ActionMenuView actionMenuView = (ActionMenuView) getChildAt(i);
            if (actionMenuView.getChildCount() > 0) {
                actionMenuView.getChildAt(0).setOnClickListener(overflowClickListener);
            }
            break;
        }
    }

    /**
     * Clears the navigation icon, adds the main container and mutates the background.
     */
    private void initToolbar() {
        setNavigationIcon(null);
        setUpContainer();
        mutateBackground();
    }

    /**
     * With a layered background, only the layer with id background is recolored; it must be a
     * GradientDrawable, and the color is also stored as a view tag. Any other background is
     * replaced by a flat color.
     */
    private void setToolbarBackgroundColor(@ColorInt int backgroundColor) {
        if (getBackground() instanceof LayerDrawable) {
            GradientDrawable backgroundShape = (GradientDrawable) ((LayerDrawable)
                    getBackground()).findDrawableByLayerId(com.my.mail.R.id.background);
            if (backgroundShape != null) {
                new TagsInjector().inject(this, com.my.mail.R.id.toolbar_background_color_tag, backgroundColor);
                backgroundShape.setColor(backgroundColor);
            }
        } else {
            setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Hides the bar and resets the bridge, then removes the bridge from the animator. A null
     * animator skips only the removal step.
     */
    @Override
    public void hideAndDetach(ToolBarAnimator animator) {
        hide();
        if (animatorBridge != null) {
            animatorBridge.resetChanged();
            if (animator != null) {
                animator.removeAction(animatorBridge);
            }
        }
    }

    /**
     * Each call replaces the configurator with a new one built around the given supplier.
     */
    public void setExtraDataSupplier(MassOperationsToolBarConfigurator.ExtraDataSupplier extraDataSupplier) {
        configurator = new MassOperationsToolBarConfigurator(context, extraDataSupplier);
    }

    public void applyConfiguration(ToolbarConfiguration configuration) {
        if (configurator != null) {
            configurator.configureToolbar(this, configuration);
        }
    }

    /**
     * A primary configuration gets the disabled-looking contrast color on the main button, and any
     * other configuration the normal one. The overflow icon is mutated before tinting so that the
     * tint stays on this toolbar.
     */
    public void applyThemeColors(ToolbarConfiguration configuration) {
        setToolbarBackgroundColor(ContextCompat.getColor(getContext(), com.my.mail.R.color.bg_toolbar));
        if (configuration.isPrimary()) {
            mainButton.setTextColor(ContextCompat.getColor(getContext(), com.my.mail.R.color.contrast_primary_disabled));
        } else {
            mainButton.setTextColor(ContextCompat.getColor(getContext(), com.my.mail.R.color.contrast_primary));
        }
        unreadText.setTextColor(MaterialColors.getColor(unreadText, com.my.mail.R.attr.vkuiColorTextSecondary));
        Drawable overflowIcon = getOverflowIcon();
        if (overflowIcon != null) {
            overflowIcon.mutate().setTint(ContextCompat.getColor(getContext(), com.my.mail.R.color.contrast_primary));
        }
    }

    /**
     * Existing menu items are removed first, so entries from an earlier build never pile up. The
     * returned builder edits this toolbar directly.
     */
    public InterfaceBuilder beginBuild() {
        getMenu().clear();
        return new InterfaceBuilder();
    }

    @Override
    public void hide() {
        hideViewDelegate.hide();
    }

    /**
     * The bar shows only when swiping is enabled and it is primary or secondary. In that case it
     * is configured, registered with the animator and made visible, unless the bridge already
     * reports a change. Example: isSwipeEnabled=true, isPrimary=false, isSecondary=true shows it;
     * isSwipeEnabled=false hides and detaches it whatever the other flags are.
     */
    public void animateToolbar(ToolBarAnimator toolBarAnimator, boolean isSwipeEnabled, boolean isPrimary, boolean isSecondary, ToolbarConfiguration configuration) {
        if (isSwipeEnabled && (isPrimary || isSecondary)) {
            applyConfiguration(configuration);
            if (toolBarAnimator != null) {
                toolBarAnimator.addPrimaryAction(animatorBridge);
            }
            if (!animatorBridge.isChanged()) {
                show();
            }
        } else {
            hide();
            if (animatorBridge != null) {
                animatorBridge.resetChanged();
                if (toolBarAnimator != null) {
                    toolBarAnimator.removeAction(animatorBridge);
                }
            }
        }
    }

    /**
     * Reads index 0 of the MassOperationsToolBar styleable as an ordinal, defaulting to 0, and
     * maps it with HideDirection.fromOrdinal, then recycles the TypedArray. With null attrs, as
     * when the view is created in code, it returns DOWN.
     */
    public HideDirection readHideDirection(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                    com.my.mail.R.styleable.MassOperationsToolBar, defStyleAttr, 0);
            int direction = a.getInt(0, 0);
            HideDirection hideDirection = HideDirection.fromOrdinal(direction);
            a.recycle();
            return hideDirection;
        }
        return HideDirection.DOWN;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skipped in the layout editor's preview mode.
        if (!isInEditMode()) {
            bindOverflowClick();
        }
    }

    public void setActionsCallback(@Nullable ActionsCallback actionsCallback) {
        this.actionsCallback = actionsCallback;
    }

    @Override
    public void show() {
        hideViewDelegate.show();
    }

    /**
     * A fluent editor bound to the enclosing toolbar. The show calls switch between the main
     * button and the title text, while addMenuItem appends to the menu that beginBuild cleared.
     */
    public class InterfaceBuilder {
        /**
         * Shows the entry's title on a disabled button and removes any click listener left from an
         * earlier build.
         */
        public InterfaceBuilder showDisabledEntry(ContentEntry entry) {
            unreadText.setVisibility(GONE);
            mainButton.setVisibility(VISIBLE);
            mainButton.setEnabled(false);
            TextSetterCompat.setText(mainButton, entry.getTitle());
            mainButton.setOnClickListener(null);
            return this;
        }

        /**
         * Shows an enabled button whose click runs the entry's action.
         */
        public InterfaceBuilder showEnabledEntry(ContentEntry entry) {
            unreadText.setVisibility(GONE);
            mainButton.setVisibility(VISIBLE);
            mainButton.setEnabled(true);
            TextSetterCompat.setText(mainButton, entry.getTitle());
            mainButton.setOnClickListener(new MainTextClickListener(entry));
            return this;
        }

        /**
         * With disabled=true the item is still added, but greyed out rather than left out.
         */
        public InterfaceBuilder addMenuItem(ContentEntry entry, boolean disabled) {
            MenuItem menuItem = getMenu().add(entry.getTitle());
            menuItem.setOnMenuItemClickListener(new ToolbarMenuItemClickListener(entry));
            menuItem.setEnabled(!disabled);
            return this;
        }

        /**
         * Replaces the main button with plain status text.
         */
        public InterfaceBuilder showTitleText(String title) {
            unreadText.setText(title);
            unreadText.setVisibility(VISIBLE);
            mainButton.setVisibility(GONE);
            return this;
        }

        /**
         * Runs the entry's action only when a callback is set; without one, the click does
         * nothing.
         */
        private class MainTextClickListener implements View.OnClickListener {
            private final ContentEntry entry;

            MainTextClickListener(ContentEntry entry) {
                this.entry = entry;
            }

            @Override
            public void onClick(View v) {
                if (actionsCallback != null) {
                    entry.getAction().execute(actionsCallback);
                }
            }
        }

        private class ToolbarMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
            private final ContentEntry entry;

            ToolbarMenuItemClickListener(ContentEntry entry) {
                this.entry = entry;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (actionsCallback != null) {
                    entry.getAction().execute(actionsCallback);
                }
                // Returns true even without a callback, so the click counts as handled in either
                // case.
                return true;
            }
        }
    }

    /**
     * Receives the actions that ContentEntry actions dispatch. onOverflowOpened is called from
     * overflowClickListener after the menu opens.
     */
    public interface ActionsCallback {
        void onMarkAllReadClicked();

        void onEditClicked();

        void onCancelEditClicked();

        void onSelectAllClicked();

        void onDeleteAllClicked();

        void onMuteClicked();

        void onUnmuteClicked();

        void onOverflowOpened();
    }
}
