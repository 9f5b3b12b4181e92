/*
 * Runs navigation requests against an Activity that ContextExecutor holds weakly. Intents are
 * started from it, URLs open in a custom tab on it, and errors go through the error reporter. Each
 * method does nothing once the Activity has been collected.
 */
package ru.pelraro.logic.navigation.executor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public class ActivityContextExecutor extends ContextExecutor<Activity> {

    public ActivityContextExecutor(Activity context) {
        super(context);
    }

    @Override
    protected void startActivityInternal(@NonNull Intent intent) {
        // Starting from the Activity keeps the new screen in the current task, so no new-task flag
        // is added here.
        Activity activity = (Activity) getContext();
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void openChromeCustomTabs(@NonNull String url) {
        Activity activity = (Activity) getContext();
        if (activity != null) {
            new CustomTab(url).open(activity);
        }
    }

    @Override
    public void showError(String message) {
        Context context = getContext();
        if (context != null) {
            ErrorBuilder errorBuilder = AbstractErrorReporter.obtain(getContext()).builder().withText(message);
            // When the screen is a SnackbarUpdater, the error is attached to it as a snackbar;
            // otherwise the builder reports the error without one.
            if (context instanceof SnackbarUpdater) {
                errorBuilder.withSnackbar((SnackbarUpdater) context);
            }
            errorBuilder.report();
        }
    }
}
