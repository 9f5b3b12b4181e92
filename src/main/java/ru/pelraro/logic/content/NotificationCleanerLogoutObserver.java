/*
 * Reacts to logout by building clear-notification parameters for the account that was logged out,
 * with no other builder options set. It passes them to the NotificationHandler obtained from the
 * given Context.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;

public class NotificationCleanerLogoutObserver implements AuthAccessProcessor.LogoutObserver {

    @Override
    public void onLogout(String previousAccount, Context context) {
        ClearNotificationParams params = new ClearNotificationParams.Builder(previousAccount)
                .build();
        NotificationHandler.from(context).clearNotification(params);
    }
}
