/*
 * Runs navigation requests from a non-Activity Context, such as the application. The context is
 * held weakly, so every action is skipped once it has been collected.
 */
package ru.pelraro.logic.navigation.executor;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public class AppContextExecutor extends ContextExecutor<Context> {

    public AppContextExecutor(@NonNull Context context) {
        super(context);
    }

    @Override
    public void openChromeCustomTabs(@NonNull String url) {
        Context context = getContext();
        if (context != null) {
            // Uses the same new-task flag as startActivityInternal, because there is no Activity
            // to host the tab.
            new CustomTab(url).withIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK).open(context);
        }
    }

    @Override
    protected void startActivityInternal(@NonNull Intent intent) {
        Context context = getContext();
        if (context != null) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added to the caller's own intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void showError(String message) {
        Context context = getContext();
        if (context != null) {
            // There is no snackbar target here, so the error goes through the reporter alone.
            AbstractErrorReporter.obtain(context).builder().withText(message).build().report();
        }
    }

}
