/*
 * Builds the ongoing notification for a message queued to send, on the sending channel, with the
 * title chosen by the draft flag. Its buttons are always the base cancel variant followed by
 * RETRY. The public version is snapshotted before the big-text style is applied.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import ru.pelraro.mailapp.R;
import ru.pelraro.util.push.NotificationChannelsCompat;

public class NotificationBuilderWaitingType extends NotificationBuilder {

    private static final long serialVersionUID = -2830911065197272533L;

    @Override
    Notification build(Context context, NotificationType notificationType, NotificationHeader header, NotificationContext notificationContext, int group) {
        NotificationChannelsCompat notificationChannelsCompat = NotificationChannelsCompat.from(context);
        String channelId = notificationChannelsCompat.getSendingChannelId();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setSmallIcon(R.drawable.ic_status_bar_send);
        notificationBuilder.setColor(ContextCompat.getColor(context, com.my.mail.R.color.contrast_primary));
        final int notificationTitleStringId = notificationContext.isDraft() ? com.my.mail.R.string.notification_waiting_for_send_draft : com.my.mail.R.string.notification_waiting_for_send;
        notificationBuilder.setContentTitle(context.getString(notificationTitleStringId));
        final CharSequence contentText = getNotificationSubText(context, header);
        notificationBuilder.setContentText(contentText);
        notificationBuilder.setOngoing(true);
        // getBaseActions returns a new list per call, so appending RETRY changes only this
        // notification. Example: a redirect gives [CANCEL, RETRY].
        ArrayList<NotificationAction> actions = getBaseActions(header);
        actions.add(NotificationAction.RETRY);
        addActionsToBuilder(context, notificationType, header, notificationBuilder, actions, group);
        addTimeToNotification(notificationBuilder, header.getSendParamsId());
        // The public version is built after actions and time are set, so it carries the same
        // buttons and ordering timestamp.
        notificationBuilder.setPublicVersion(notificationBuilder.build());
        return new NotificationCompat.BigTextStyle(notificationBuilder)
                .setBigContentTitle(context.getString(notificationTitleStringId))
                .bigText(contentText).setSummaryText(header.getLogin()).build();
    }

}
