/*
 * Shows the current connection quality as an ongoing status-bar notification. It listens for
 * connection class changes; each change maps the quality to an icon and label, builds a
 * notification on the sending channel and posts it under the notifier's fixed id. A later post
 * under that id replaces the earlier one, and cancel removes it by the same id.
 */
package ru.pelraro.util.signal_indicator;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.facebook.network.connectionclass.ConnectionQuality;
import com.my.mail.R;

import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.push.NotificationChannelsCompat;

public class SignalIndicator
        implements ConnectionClassManager.ConnectionClassChangeListener
{
    private final Context context;
    private final SignalIndicatorManager.SignalIndicatorNotifier notifier;

    private NotificationManager getNotificationManager(Context context1) {
        return (NotificationManager) context1.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    /**
     * Private; instances come from create.
     */
    private SignalIndicator(Context applicationContext, SignalIndicatorManager.SignalIndicatorNotifier signalNotifier) {
        context = applicationContext;
        notifier = signalNotifier;
    }

    public static SignalIndicator create(Context applicationContext, SignalIndicatorManager.SignalIndicatorNotifier signalNotifier) {
        return new SignalIndicator(applicationContext, signalNotifier);

    }

    public void cancel() {
        // Uses the same notifier id that onConnectionClassChanged posts under, so this removes the
        // indicator if it is shown.
        getNotificationManager(context).cancel(notifier.getId());
    }

    /**
     * Each branch carries the notifier's id and title; only the icon and label differ, and UNKNOWN
     * falls to the default branch.
     */
    protected SignalNotification buildNotification(ConnectionQuality signalQuality) {
        switch (signalQuality) {
            case EXCELLENT:
                return new SignalNotification(notifier.getId(), R.drawable.signal_level_excellent, "Excellent", notifier.getTitle());
            case GOOD:
                return new SignalNotification(notifier.getId(), R.drawable.signal_level_good, "Good", notifier.getTitle());
            case MODERATE:
                return new SignalNotification(notifier.getId(), R.drawable.signal_level_moderate, "Moderate", notifier.getTitle());
            case POOR:
                return new SignalNotification(notifier.getId(), R.drawable.signal_level_poor, "Poor", notifier.getTitle());
            default:
                return new SignalNotification(notifier.getId(), R.drawable.signal_level_unknown, "Unknown", notifier.getTitle());
        }
    }

    @Override
    public void onConnectionClassChanged(ConnectionQuality connectionQuality) {
        SignalNotification notification = buildNotification(connectionQuality);
        // The channel id must be passed to the builder for the notification to show on Android
        // versions that use channels.
        String channel = NotificationChannelsCompat.from(context).getSendingChannelId();
        android.app.Notification result = new NotificationCompat.Builder(context, channel)
                .setContentTitle(notification.getTitle())
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setSmallIcon(notification.getSmallIcon())
                .setContentText(notification.getText()).build();
        // The user cannot swipe it away; only cancel removes it.
        result.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        // Posting under the same id replaces the previous indicator rather than adding a second
        // one.
        getNotificationManager(context).notify(notification.getId(), result);
    }
}
