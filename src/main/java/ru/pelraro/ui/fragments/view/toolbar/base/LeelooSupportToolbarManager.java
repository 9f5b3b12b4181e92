/*
 * Applies a theme configuration to an AndroidX toolbar that also exposes a title view, and to
 * views placed around it. The toolbar is held weakly, so hideToolbar and initialize log a warning
 * and return once it is gone. initialize also returns early when getActivity() gives null.
 * initialize sets height, colours, typeface and icon tints, and calls attachActivity, which
 * colours the system navigation bar. The view hooks adjust a right margin, a left margin, and the
 * divider's height and shadow. inflateMenu adds nothing.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.utils.NavigationBarUtils;
import ru.pelraro.uikit.view.Fonts;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.CastUtils;

public class LeelooSupportToolbarManager extends ToolbarManager {

    private static final Log log = Log.getLog("LeelooSupportToolbarManager");

    /**
     * A raw weak reference, so every get() is cast and may return null after the toolbar is
     * collected.
     */
    private final WeakReference viewRef;

    public LeelooSupportToolbarManager(Activity activity, ThemeToolbarConfiguration configuration, ToolbarWithTitleView toolbar) {
        super(activity, configuration);
        this.viewRef = new WeakReference(toolbar);
    }

    @Override
    public void attachToView(View viewToAttach) {
        // A null view is ignored rather than rejected.
        if (viewToAttach != null) {
            // The cast requires the view to sit directly inside an AndroidX Toolbar, whose
            // children carry Toolbar.LayoutParams.
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) viewToAttach.getLayoutParams();
            int marginRight = configuration.getMenuViewsMarginRight();
            // Only the right margin is replaced; the other three margins are kept.
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, marginRight, layoutParams.bottomMargin);
            viewToAttach.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void detachFromView(View view) {
        // The view must contain both the tabs container divider and the toolbar layout divider,
        // since neither lookup is checked.
        final View toolbarContainerDivider = view.findViewById(R.id.tabs_container_divider);
        toolbarContainerDivider.setVisibility(View.GONE);

        final View toolbarLayoutDivider = view.findViewById(R.id.toolbar_layout_divider);
        // The layout divider's parent must be a RelativeLayout for this cast to hold.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbarLayoutDivider.getLayoutParams();
        layoutParams.height = getConfiguration().getTabsDividerHeight();
        toolbarLayoutDivider.setLayoutParams(layoutParams);

        int background = getConfiguration().getToolbarShadow();
        // Without an activity the divider keeps its old background even though its height was
        // already changed above.
        if(getActivity()!=null) {
            final Drawable drawable = ContextCompat.getDrawable(getActivity(),background);
            toolbarLayoutDivider.setBackground(drawable);
        }
    }

    @Override
    public void updateView(View view) {
        // Expects a LinearLayout child, and sets only its left margin to the configured divider
        // margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(getConfiguration().getDividerMargin(), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void hideToolbar() {
        ToolbarWithTitleView toolbarWithTitleView = (ToolbarWithTitleView) this.viewRef.get();
        if (toolbarWithTitleView == null) {
            log.w("Toolbar with title is null Object");
            return;
        }

        Toolbar toolbar = (Toolbar) CastUtils.checkedCast(toolbarWithTitleView, Toolbar.class);
        // Discards any existing padding: left, right and bottom become 0 and top becomes the
        // configured value.
        toolbar.setPadding(0, this.configuration.getPaddingTop(), 0, 0);
        toolbarWithTitleView.setIncludeFontPadding(false);
        // The title view gets the same top padding, and font padding is turned off so only that
        // configured padding applies.
        toolbarWithTitleView.setToolbarTitlePadding(0, this.configuration.getPaddingTop(), 0, 0);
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
        ToolbarWithTitleView toolbarWithTitleView = (ToolbarWithTitleView) this.viewRef.get();
        if (toolbarWithTitleView == null) {
            log.w("Toolbar with title is null Object");
            return;
        }
        Toolbar toolbar = (Toolbar) CastUtils.checkedCast(toolbarWithTitleView, Toolbar.class);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // Minimum height combined with wrap_content lets the toolbar grow past the configured
        // height when its content needs more.
        toolbar.setMinimumHeight(this.configuration.getMinHeight());
        // Layout params can be null before the toolbar is given any, for example before it has a
        // parent; then only the minimum height applies.
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            toolbar.setLayoutParams(layoutParams);
        }

        toolbar.setTitleTextColor(this.configuration.getTitleTextColor());
        toolbar.setBackgroundColor(this.configuration.getBackgroundColor());

        attachActivity(activity);

        // The typeface is loaded with the application context.
        setToolbarTypeface(activity.getApplicationContext(), toolbarWithTitleView, Fonts.ROBOTO_REGULAR_TTF);
        // The icon is set from its resource id and then read back, because getOverflowIcon may
        // still return null and the tint needs the drawable.
        toolbar.setOverflowIcon(AppCompatResources.getDrawable(activity, this.configuration.getOverflowIcon()));

        Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            // The overflow icon uses the icon tint and the navigation icon uses the button tint,
            // both in their inactive state.
            overflowIcon.setTint(this.configuration.getIconTint(false));
        }

        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.setTint(this.configuration.getButtonTint(false));
        }
    }
}
