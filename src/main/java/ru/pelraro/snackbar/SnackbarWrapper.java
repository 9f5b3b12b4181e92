/*
 * Implements SnackbarUpdater on the Material Snackbar. Each showSnackbar call builds and shows a
 * new Snackbar on the stored view from the params' message, duration, action and click listener.
 * Replace and dismiss do nothing, and the params' callback receives onShown and onHidden from the
 * Material callbacks but never onSwipeDismissed.
 */
package ru.pelraro.snackbar;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/**
 * Delegating wrapper class for {@link Snackbar}. For transparent SnackBarUpdate using
 */
public class SnackbarWrapper implements SnackbarUpdater {

    private final View view;

    public SnackbarWrapper(View view) {
        this.view = view;
    }

    public static SnackbarWrapper of(View view) {
        return new SnackbarWrapper(view);
    }

    public static SnackbarWrapper ofFragment(Fragment fragment) {
        // Uses the activity's content root as the view to attach to.
        return ofFragmentAndId(fragment, android.R.id.content);
    }

    public static SnackbarWrapper ofFragmentAndId(Fragment fragment, int parentId) {
        // The fragment has to be attached, because the id is looked up in its activity's window
        // decor view.
        return new SnackbarWrapper(fragment.getActivity().getWindow().getDecorView().findViewById(parentId));
    }

    @Override
    public void replaceSnackbar(SnackbarParams oldParams, SnackbarParams newParams) {
        //nop
    }

    @Override
    public boolean showSnackbar(SnackbarParams snackbarParams) {
        display(snackbarParams);
        return true;
    }

    public void display(SnackbarParams snackbarParams) {
        // The duration is passed straight through, so it must be a Material length constant or a
        // millisecond count.
        Snackbar snackbar = Snackbar.make(view, snackbarParams.getMessage(), snackbarParams.getDuration());

        // TextUtils.isEmpty treats null as empty, so the action is added only for non-empty button
        // text.
        if (!TextUtils.isEmpty(snackbarParams.getButtonMessage())) {
            snackbar.setAction(snackbarParams.getButtonMessage(), snackbarParams.getButtonListener());
        }

        View snackbarView = snackbar.getView();
        snackbarView.setOnClickListener(snackbarParams.getSnackbarClickListener());
        snackbar.addCallback(new SnackbarCallbackWrapper(snackbarParams.getSnackbarCallback()));
        snackbar.show();
    }

    @Override
    public void dismissSnackbar(SnackbarParams snackbarParams) {
        //nop
    }

    /**
     * Every Material dismissal, whether by swipe, timeout or action, is reported as onHidden.
     */
    private static class SnackbarCallbackWrapper extends BaseTransientBottomBar.BaseCallback<Snackbar> {

        private final SnackbarCallback callback;

        private SnackbarCallbackWrapper(SnackbarCallback callback) {
            this.callback = callback;
        }


        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            super.onDismissed(snackbar, event);
            callback.onHidden();
        }

        @Override
        public void onShown(Snackbar snackbar) {
            super.onShown(snackbar);
            callback.onShown();
        }
    }
}
