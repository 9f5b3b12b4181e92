/*
 * Applies a theme configuration to a framework android.widget.Toolbar, not the AndroidX one, held
 * through a weak reference. initialize returns with a warning if either the activity or the
 * toolbar is gone. Otherwise it fixes the toolbar height to the configured minimum, sets the title
 * and background colours, and tints the navigation icon. It then colours the system navigation bar
 * through attachActivity and applies the toolbar title text appearance. attachToView sets a right
 * margin on a toolbar child, hideToolbar resets padding, and the remaining hooks do nothing.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.utils.NavigationBarUtils;
import ru.pelraro.util.log.Log;

public class LeelooToolbarManager extends ToolbarManager {
    private static final Log log = Log.getLog("LeelooToolbarManager");
    /**
     * A raw weak reference, so get() is cast and returns null once the toolbar has been collected.
     */
    private final WeakReference viewRef;

    public LeelooToolbarManager(Activity activity, ThemeToolbarConfiguration configuration, Toolbar toolbar) {
        super(activity, configuration);
        this.viewRef = new WeakReference(toolbar);
    }

    @Override
    public void attachToView(View viewToAttach) {
        if (viewToAttach != null) {
            // These are framework Toolbar.LayoutParams, so the view must be a direct child of an
            // android.widget.Toolbar.
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) viewToAttach.getLayoutParams();
            int marginRight = configuration.getMenuViewsMarginRight();
            // Only the right margin changes; the other margins are kept.
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, marginRight, layoutParams.bottomMargin);
            viewToAttach.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void detachFromView(View view) {
    }

    @Override
    public void updateView(View view) {
    }

    @Override
    public void hideToolbar() {
        Toolbar toolbar = (Toolbar) this.viewRef.get();
        if (toolbar == null) {
            log.w("Toolbar  is null Object");
            return;
        }
        // Replaces all padding: only the configured top value survives.
        toolbar.setPadding(0, this.configuration.getPaddingTop(), 0, 0);
    }

    @Override
    public void attachActivity(Activity activity) {
        NavigationBarUtils.setNavigationBarColor(activity, configuration.getNavigationBarColor());
    }

    @Override
    public void inflateMenu(Menu menu, MenuInflater menuInflater) {

    }

    @Override
    public void initialize() {
        Activity activity = getActivity();
        if (activity == null) {
            log.w("Activity is null Object");
            return;
        }
        Toolbar toolbar = (Toolbar) this.viewRef.get();
        if (toolbar == null) {
            log.w("Toolbar is null Object");
            return;
        }
        // Unlike the AndroidX manager there is no null check, so the toolbar must already have
        // layout params.
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // The height is fixed to the minimum rather than wrapping content, so the toolbar cannot
        // grow.
        layoutParams.height = this.configuration.getMinHeight();
        toolbar.setLayoutParams(layoutParams);
        toolbar.setTitleTextColor(this.configuration.getTitleTextColor());
        toolbar.setBackgroundColor(this.configuration.getBackgroundColor());

        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            // Only the inactive button tint is applied here.
            navigationIcon.setTint(this.configuration.getButtonTint(false));
        }

        attachActivity(activity);

        // The title style is applied last, after the colours and the navigation bar.
        setToolbarTitleAppearance(activity, toolbar, R.style.ToolbarFontTextAppearance);
    }
}
