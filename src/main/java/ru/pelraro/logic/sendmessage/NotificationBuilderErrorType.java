/*
 * Builds the notification for a failed send on the sending channel, with the title chosen by the
 * draft flag. The content text is the context's custom text, or recipients and subject. Tap
 * behaviour and buttons depend on the NotificationContext flags. The public version is a snapshot
 * taken before the big-text style is applied.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mailapp.R;
import ru.pelraro.util.push.NotificationChannelsCompat;

public class NotificationBuilderErrorType extends NotificationBuilder {

    private static final long serialVersionUID = 5078537493954232536L;

    @Override
    Notification build(Context context, NotificationType notificationType, NotificationHeader header, NotificationContext notificationContext, int group) {
        NotificationChannelsCompat notificationChannelsCompat = NotificationChannelsCompat.from(context);
        String channelId = notificationChannelsCompat.getSendingChannelId();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setSmallIcon(R.drawable.ic_status_bar_error);
        notificationBuilder.setColor(ContextCompat.getColor(context, com.my.mail.R.color.contrast_primary));
        final int notificationTitleStringId = notificationContext.isDraft() ? com.my.mail.R.string.notification_draft_sending_error : com.my.mail.R.string.notification_sending_error;
        // Custom text wins when non-empty; null or empty falls back to the recipients-and-subject
        // line.
        final CharSequence contentText = TextUtils.isEmpty(notificationContext.getCustomText()) ? getNotificationSubText(context, header) : notificationContext.getCustomText();
        notificationBuilder.setContentTitle(context.getString(notificationTitleStringId));
        notificationBuilder.setContentText(contentText);
        notificationBuilder.setSubText(header.getLogin());
        List<NotificationAction> actions = new ArrayList<>(getBaseActions(header));
        // Retry is offered only when the message is not opened for editing
        if (!notificationContext.isWithEdit()) {
            actions.add(NotificationAction.RETRY);
        }
        // With noAuth, no buttons are attached; tapping opens the access check and auto-cancel
        // removes the notification.
        if (notificationContext.isNoAuth()) {
            notificationBuilder.setContentIntent(createOnNoAuthIntent(context, header.getLogin()));
            notificationBuilder.setAutoCancel(true);
        } else {
            // retry is checked before withEdit, so when both are set the tap retries. When neither
            // is set, no content intent is set. The PendingIntent comes from a freshly built
            // action.
            if (notificationContext.isRetry()) {
                notificationBuilder.setContentIntent(NotificationAction.RETRY.create(context, header, notificationType, group).getActionIntent());
            } else if (notificationContext.isWithEdit()) {
                notificationBuilder.setContentIntent(NotificationAction.CANCEL_WITH_EDIT.create(context, header, notificationType, group).getActionIntent());
            }
            addActionsToBuilder(context, notificationType, header, notificationBuilder, actions, group);
        }
        addTimeToNotification(notificationBuilder, header.getSendParamsId());
        // build() here snapshots the builder with all settings so far; that snapshot becomes the
        // lock-screen public version, without the big-text style added below.
        notificationBuilder.setPublicVersion(notificationBuilder.build());
        return new NotificationCompat.BigTextStyle(notificationBuilder)
                .setBigContentTitle(context.getString(notificationTitleStringId))
                .bigText(contentText)
                .setSummaryText(header.getLogin()).build();
    }

}
