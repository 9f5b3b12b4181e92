/*
 * Builds the ongoing in-progress notification for a send or draft save, with a progress bar. A
 * NotificationCompat.Builder passed in through NotificationContext is reused and updated in place.
 * A new builder, with channel and base buttons, is created only when none is passed. The rest of
 * the fields are set again on every call.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.util.push.NotificationChannelsCompat;

public class NotificationBuilderSendingType extends NotificationBuilder {

    private static final long serialVersionUID = 2380277603714484013L;

    @Override
    Notification build(Context context, NotificationType notificationType, NotificationHeader header, NotificationContext notificationContext, int group) {
        final int notificationTitleStringId = notificationContext.isDraft() ? R.string.mapp_save_draft_progress : R.string.notification_sending_message;
        NotificationCompat.Builder notificationBuilder;
        // A reused builder already has its buttons, and addAction appends, so adding them again
        // would duplicate them.
        if (notificationContext.getBuilder() == null) {
            NotificationChannelsCompat notificationChannelsCompat = NotificationChannelsCompat.from(context);
            String channelId = notificationChannelsCompat.getSendingChannelId();
            notificationBuilder = new NotificationCompat.Builder(context, channelId);
            List<NotificationAction> actions = getBaseActions(header);
            addActionsToBuilder(context, notificationType, header, notificationBuilder, actions, group);
        } else {
            notificationBuilder = notificationContext.getBuilder();
        }
        notificationBuilder.setSmallIcon(ru.pelraro.mailapp.R.drawable.ic_status_bar_send);
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.contrast_primary));
        notificationBuilder.setContentTitle(context.getString(notificationTitleStringId));
        notificationBuilder.setContentText(getNotificationSubText(context, header));
        notificationBuilder.setOngoing(true);
        // Repeated progress updates on the same notification then make sound or vibration only on
        // the first post.
        notificationBuilder.setOnlyAlertOnce(true);
        // progressMax 0, as in the default context, shows an indeterminate bar. Example: max 100
        // and progress 40 shows 40%.
        notificationBuilder.setProgress(notificationContext.getProgressMax(), notificationContext.getProgress(), notificationContext.getProgressMax() == 0);
        addTimeToNotification(notificationBuilder, header.getSendParamsId());
        // Snapshot taken after the progress and time are set, so the public version shows the same
        // bar.
        notificationBuilder.setPublicVersion(notificationBuilder.build());
        return new NotificationCompat.BigTextStyle(notificationBuilder)
                .setBigContentTitle(context.getString(notificationTitleStringId))
                .bigText(getNotificationSubText(context, header)).setSummaryText(header.getLogin()).build();
    }

}
