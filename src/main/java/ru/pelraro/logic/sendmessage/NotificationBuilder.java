/*
 * Shared base for the per-state send notifications; each subclass implements build and combines
 * these helpers. getBaseActions picks the cancel button variant, and subclasses may append more
 * actions. addActionsToBuilder attaches the list to both the phone notification and a wearable
 * extender. getNotificationSubText turns the header's recipients and subject into one HTML line.
 * addTimeToNotification sets an ordering timestamp from the params id. createOnNoAuthIntent opens
 * the splash screen for an access check.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.text.HtmlCompat;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android_utils.PendingIntentCreator;
import ru.pelraro.android_utils.PendingIntentUtils;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

abstract class NotificationBuilder implements Serializable {

    private static final long serialVersionUID = -2268530839664732575L;

    abstract Notification build(Context context, NotificationType notificationType, NotificationHeader header, NotificationContext notificationContext, int group);

    /**
     * Order is To, then Cc, then Bcc, so the recipient shown first is the first To address
     * whenever To has one.
     */
    private List<String> getAllRecipients(NotificationHeader header) {
        List<String> recipients = new ArrayList<>();
        if (!TextUtils.isEmpty(header.getTo())) {
            recipients.addAll(parseAddresses(header.getTo()));
        }
        if (!TextUtils.isEmpty(header.getCc())) {
            recipients.addAll(parseAddresses(header.getCc()));
        }
        if (!TextUtils.isEmpty(header.getBcc())) {
            recipients.addAll(parseAddresses(header.getBcc()));
        }
        return recipients;
    }

    private List<String> parseAddresses(String recipients) {
        List<String> addressList = new ArrayList<>();
        if (!TextUtils.isEmpty(recipients)) {
            final Rfc822Token[] rfc822Tokens = Rfc822Tokenizer.tokenize(recipients);
            for (final Rfc822Token rfc822Token : rfc822Tokens) {
                // Tokens without an address are skipped; for the rest the display text is kept,
                // not the bare address.
                if (rfc822Token.getAddress() == null) {
                    continue;
                }
                addressList.add(rfc822Token.getDisplayText());
            }
        }
        return addressList;
    }

    /**
     * create is called twice per action because it returns a new object each time, so the phone
     * and wearable lists hold separate actions with matching intents. extend runs after the loop
     * so the extender includes every action.
     */
    void addActionsToBuilder(Context context, NotificationType notificationType, NotificationHeader header, NotificationCompat.Builder notificationBuilder, List<NotificationAction> notificationActions, int group) {
        final NotificationCompat.WearableExtender extender = new NotificationCompat.WearableExtender();
        for (NotificationAction action : notificationActions) {
            notificationBuilder.addAction(action.create(context, header, notificationType, group));
            extender.addAction(action.create(context, header, notificationType, group));
        }
        notificationBuilder.extend(extender);
    }

    void addTimeToNotification(NotificationCompat.Builder builder, long paramsId) {
        // The "when" value is derived from the params ID and is not shown
        builder.setWhen(Integer.MAX_VALUE - paramsId);
        builder.setShowWhen(false);
    }

    PendingIntent createOnNoAuthIntent(Context context, String login) {
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context such
        // as a service.
        Intent intent = SplashScreenActivity.createIntent(context).setAction("check_access")
                .putExtra("account_login", login).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setPackage(context.getPackageName());
        // The request code is the login's hash, so each account gets its own one-shot intent.
        return PendingIntentCreator.getActivity(context, login.hashCode(), intent, PendingIntentUtils.mutabilityFlag(false) | PendingIntent.FLAG_ONE_SHOT);
    }

    ArrayList<NotificationAction> getBaseActions(NotificationHeader header) {
        ArrayList<NotificationAction> notificationActions = new ArrayList<>();
        // Redirected messages get plain CANCEL; every other send type gets CANCEL_WITH_EDIT. A new
        // mutable list is returned so callers can append RETRY.
        if (header.getSendMessageType() == SendMessageType.REDIRECT) {
            notificationActions.add(NotificationAction.CANCEL);
        } else {
            notificationActions.add(NotificationAction.CANCEL_WITH_EDIT);
        }
        return notificationActions;
    }

    CharSequence getNotificationSubText(Context context, NotificationHeader header) {
        List<String> recipients = getAllRecipients(header);
        String subject = header.getSubject();

        // Example: recipients [A, B, C] give "A" followed by a space and the and_more string with
        // "2". No recipients leave the text empty.
        String text = "";
        if (recipients.size() > 0) {
            text += recipients.get(0);
        }
        if (recipients.size() > 1) {
            text += " " + context.getString(R.string.and_more, String.valueOf(recipients.size() - 1));
        }
        // An empty or null subject is replaced by the placeholder string before formatting.
        if (TextUtils.isEmpty(subject)) {
            subject = context.getString(R.string.mailbox_mailmessage_empty_subject);
        }
        // Both parts are HTML-encoded before insertion into the HTML template, so characters such
        // as < in a name or subject display literally after fromHtml.
        String formatMsg = context.getString(R.string.notification_multiple_line, TextUtils.htmlEncode(text), TextUtils.htmlEncode(subject));
        return HtmlCompat.fromHtml(formatMsg, HtmlCompat.FROM_HTML_MODE_COMPACT);
    }

}
