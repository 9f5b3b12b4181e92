/*
 * Supplies the notification analytics manager as a NotificationAnalyticsManagerImpl built from the
 * application, exposed through the NotificationAnalyticsManager interface.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.analytics.NotificationAnalyticsManagerImpl;

public class SetUpNotificationAnalytics extends SetUpServiceLazy<NotificationAnalyticsManager> {
    SetUpNotificationAnalytics() {
        super(NotificationAnalyticsManager.class);
    }

    @Override
    public NotificationAnalyticsManager onCreateServiceImpl(MailApplication app) {
        return new NotificationAnalyticsManagerImpl(app);
    }
}
