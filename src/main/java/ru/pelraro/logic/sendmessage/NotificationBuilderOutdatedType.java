/*
 * Builds the info-channel notification titled "waiting for approval". Its text is the recipients
 * and subject, and a tap sends the edit-cancel intent to the service. Unlike the other builders it
 * adds no buttons, big-text style or public version.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.util.push.NotificationChannelsCompat;

public class NotificationBuilderOutdatedType extends NotificationBuilder {

    private static final long serialVersionUID = -5914402968391261062L;

    @Override
    Notification build(Context context, NotificationType notificationType, NotificationHeader header, NotificationContext notificationContext, int group) {
        NotificationChannelsCompat notificationChannelsCompat = NotificationChannelsCompat.from(context);
        String channelId = notificationChannelsCompat.getInfoChannelId();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        final Resources resources = context.getResources();
        String notificationTitle = resources.getString(R.string.waiting_for_approval);
        final CharSequence contentText = getNotificationSubText(context, header);
        // Auto-cancel plus the CANCEL_WITH_EDIT content intent mean one tap both dismisses the
        // notification and asks the service to reopen the message for editing.
        return notificationBuilder
                .setSmallIcon(ru.pelraro.mailapp.R.drawable.ic_status_bar_error)
                .setContentTitle(notificationTitle)
                .setColor(ContextCompat.getColor(context, R.color.contrast_primary))
                .setContentText(contentText)
                .setAutoCancel(true)
                .setContentIntent(NotificationAction.CANCEL_WITH_EDIT.create(context, header, notificationType, group).getActionIntent())
                .build();
    }

}
