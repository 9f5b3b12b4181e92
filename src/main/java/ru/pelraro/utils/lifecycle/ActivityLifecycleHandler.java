/*
 * Defines a handler that receives the Application activity lifecycle callbacks and answers queries
 * about them: whether an activity is resumed or on top, and whether the app is backgrounded. It
 * also runs an action against the top activity and manages visibility, created and started
 * listeners.
 */
package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public interface ActivityLifecycleHandler extends Application.ActivityLifecycleCallbacks {
    boolean isActivityResumed(Activity activity);

    /**
     * The action receives the handler's weak reference to its current top activity, which is null
     * when no activity is on top, and returns whatever result the caller needs.
     */
    interface ActivityAction<T> {
        T apply(@Nullable WeakReference<Activity> topActivity);
    }

    <T> T actionOnTopActivity(ActivityAction<T> action);

    void addListener(StackedActivityLifecycleHandler.AppVisibilityListener listener);

    void removeStartedListener(StackedActivityLifecycleHandler.ActivityStartedListener listener);

    void addStartedListener(StackedActivityLifecycleHandler.ActivityStartedListener listener);

    void addCreatedListener(StackedActivityLifecycleHandler.ActivityCreatedListener listener);

    void removeCreatedListener(StackedActivityLifecycleHandler.ActivityCreatedListener listener);

    boolean isActivityOnTop(Activity activity);

    boolean isAppBackgrounded();

    void removeListener(StackedActivityLifecycleHandler.AppVisibilityListener listener);
}
