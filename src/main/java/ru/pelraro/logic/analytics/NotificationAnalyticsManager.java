package ru.pelraro.logic.analytics;

import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reports the state of the app's notification settings and the user's changes of them.
 */
public interface NotificationAnalyticsManager {

    /** True on the first launch of the app, or when forced. */
    boolean isFirstLaunch();

    void setForced(boolean forced);

    /** Reports the settings once they differ from the last reported ones. */
    void onSettingsChanged(ExecutorSelector executorSelector);

    void onAppNotificationsEnabled();

    void onAppNotificationsDisabled();

    /** The push switch of the settings screen turns the app's notifications on. */
    default void onPushEnabled() {
        onAppNotificationsEnabled();
    }

    default void onPushDisabled() {
        onAppNotificationsDisabled();
    }

    /** Makes the next reports count as made on the first launch. */
    default void setFirstLaunch(boolean firstLaunch) {
        setForced(firstLaunch);
    }
}
