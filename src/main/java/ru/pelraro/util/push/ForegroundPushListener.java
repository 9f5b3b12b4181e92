package ru.pelraro.util.push;

import android.app.Activity;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

/**
 * Each time the app comes to the foreground, brings the registration of every push transport up to
 * date.
 */
public class ForegroundPushListener implements StackedActivityLifecycleHandler.AppVisibilityListener {

    private final MailApplication application;

    public ForegroundPushListener(MailApplication application) {
        this.application = application;
    }

    @Override
    public void onForeground(Activity activity) {
        application.updateAllPushTransports();
    }

    /**
     * Going to the background changes nothing for the push registration.
     */
    @Override
    public void onBackground(Activity activity) {
    }
}
