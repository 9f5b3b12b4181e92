/*
 * Abstract base for toolbar managers. It holds the activity and the theme configuration, and
 * subclasses implement the lifecycle hooks for attaching, detaching, updating, hiding,
 * initializing and menu inflation. The base class also offers shared helpers for the title text
 * appearance and the title typeface.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Toolbar;

import java.lang.ref.WeakReference;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.uikit.utils.TypeFaceUtil;
import ru.pelraro.ui.view.FontTextView;
import ru.pelraro.uikit.view.Fonts;

public abstract class ToolbarManager {

    /**
     * The activity is held weakly so the manager does not keep it reachable. As a result,
     * getActivity returns null once the activity has been collected.
     */
    private final WeakReference activityRef;
    /**
     * Package-private so that managers in this package can read the configuration directly as well
     * as through getConfiguration.
     */
    final ThemeToolbarConfiguration configuration;

    public ToolbarManager(Activity activity, ThemeToolbarConfiguration configuration) {
        this.activityRef = new WeakReference<>(activity);
        this.configuration = configuration;
    }

    protected Activity getActivity() {
        return (Activity) activityRef.get();
    }

    public abstract void attachToView(View view);

    public abstract void attachActivity(Activity activity);

    public abstract void detachFromView(View view);

    public abstract void updateView(View view);

    public abstract void hideToolbar();

    public abstract void initialize();

    public abstract void inflateMenu(Menu menu, MenuInflater menuInflater);

    public void setToolbarTitleAppearance(Context context, Toolbar toolbar, int titleStyle) {
        toolbar.setTitleTextAppearance(context, titleStyle);
    }

    public void setToolbarTypeface(Context context, ToolbarWithTitleView toolbar, Fonts titleFontType) {
        // The font asset path is "fonts/" followed by the file name FontTextView gives for the
        // font enum. TypeFaceUtil then loads the Typeface from that path.
        toolbar.setTypeface(TypeFaceUtil.getTypeface(context, new StringBuilder("fonts/").append(FontTextView.getFontFileName(titleFontType)).toString()));
    }

    public ThemeToolbarConfiguration getConfiguration() {
        return this.configuration;
    }
}
