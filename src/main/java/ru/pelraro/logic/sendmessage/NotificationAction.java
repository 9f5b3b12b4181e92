/*
 * Enumerates the buttons the send-status notifications offer; each constant builds a
 * NotificationCompat.Action whose PendingIntent starts a service in this app's package. The intent
 * carries an action string plus extras taken from the NotificationHeader. The request code comes
 * from the message's unique id, so each message gets its own PendingIntents. The builders in this
 * package call create both for buttons and for content intents.
 */
package ru.pelraro.logic.sendmessage;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import ru.pelraro.android_utils.PendingIntentCreator;
import ru.pelraro.android_utils.PendingIntentUtils;
import ru.pelraro.mailapp.R;
import ru.pelraro.util.log.Log;

public enum NotificationAction {
    CANCEL_WITH_EDIT() {
        @Override
        NotificationCompat.Action create(Context context, NotificationHeader header, NotificationType notificationType, int group) {
            // Request code is the hash of the unique message id: the same message always yields
            // the same code. PendingIntent matching compares the intent action but not extras, so
            // the cancel and retry intents of one message stay distinct.
            int requestCode = header.getUniqMessageId().hashCode();
            // Extras give the service the message id, params id, notification type, account,
            // notification id and send type; setPackage restricts delivery to this app.
            Intent intent = new Intent("com.my.mail.EDIT_NEW_MAIL").putExtra("sending_message_id", header.getUniqMessageId()).putExtra("params_id", header.getSendParamsId()).putExtra("notification_type", notificationType).putExtra("account", header.getLogin()).putExtra("notification_id", group).putExtra("extra_send_type", header.getSendMessageType()).setPackage(context.getPackageName());
            PendingIntent pendingIntent = PendingIntentCreator.getService(context, requestCode, intent, 0x40000000 | PendingIntentUtils.mutabilityFlag(false));
            // Logs the login each time this action is built.
            Log.getLog("NotificationAction").d("EmptyLogin cancel with edit action, login: "+ header.getLogin());
            return new NotificationCompat.Action.Builder(R.drawable.ic_notification_cancel,
                    context.getString(com.my.mail.R.string.notification_action_cancel),
                    pendingIntent).build();
        }
    },
    CANCEL() {
        @Override
        NotificationCompat.Action create(Context context, NotificationHeader header, NotificationType notificationType, int group) {
            int requestCode = header.getUniqMessageId().hashCode();
            // Same extras as the edit variant; only the intent action differs.
            Intent intent = new Intent("com.my.mail.CANCEL_MAIL").putExtra("sending_message_id", header.getUniqMessageId()).putExtra("params_id", header.getSendParamsId()).putExtra("notification_type", notificationType).putExtra("account", header.getLogin()).putExtra("notification_id", group).putExtra("extra_send_type", header.getSendMessageType()).setPackage(context.getPackageName());
            PendingIntent pendingIntent = PendingIntentCreator.getService(context, requestCode, intent, 0x40000000 | PendingIntentUtils.mutabilityFlag(false));
            return new NotificationCompat.Action.Builder(R.drawable.ic_notification_cancel,
                    context.getString(com.my.mail.R.string.notification_action_cancel),
                    pendingIntent).build();
        }
    },
    RETRY() {
        @Override
        NotificationCompat.Action create(Context context, NotificationHeader header, NotificationType notificationType, int group) {
            int requestCode = header.getUniqMessageId().hashCode();
            // Retry carries no message or params id, only type, account and the notification id.
            Intent intent = new Intent("com.my.mail.RETRY_MAIL").putExtra("notification_type", notificationType).putExtra("account", header.getLogin()).putExtra("notification_id", group).setPackage(context.getPackageName());
            PendingIntent pendingIntent = PendingIntentCreator.getService(context, requestCode, intent, 0x40000000 | PendingIntentUtils.mutabilityFlag(false));
            return new NotificationCompat.Action.Builder(R.drawable.ic_notification_try_again,
                    context.getString(com.my.mail.R.string.retry),
                    pendingIntent).build();
        }
    };

    /**
     * Each call builds a new Action and PendingIntent; nothing is cached between calls.
     */
    abstract NotificationCompat.Action create(Context context, NotificationHeader header, NotificationType notificationType, int group);
}
