package ru.pelraro.util.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.calendar.CalendarNotificationPush;
import ru.pelraro.util.push.notification.CalendarNotificationUtilKt;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;

/**
 * Reads the data of every received push (SetUpPushComponent registers it for each transport) into
 * its message and hands that to PushMessageVisitorBase. The data names its kind under "type":
 * "mail" (login, msgid, folder_id, thread_id, subject, snippet, sender, time, ack_url), "command"
 * (action, package, uri, mime_type, category, component_package, component_class; all entries go
 * along as extras), "payment" (login, msgid, thread_id, folder_id, meta_type, index, fields),
 * "order" (login, msgid, thread_id, folder_id, order_status, extend_status) and "calendar" (the
 * push as JSON under "calendar_notification_push", as CalendarNotificationPush.toData writes it);
 * "event" is the event id.
 */
public class PushLogicManager implements PushMessageReceivedNotifier.Listener {

    private static final Log LOG = Log.getLog("PushLogicManager");

    private final Context mContext;

    public PushLogicManager(@NonNull Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void onMessageReceived(@NonNull Map<String, String> data, @NonNull PushType type,
            @Nullable String pushMessageId, @Nullable Long pushSendTime) {
        PushMessageVisitorBase visitor = new PushMessageVisitorBase(mContext);
        String kind = String.valueOf(data.get("type"));
        int event = toInt(data.get("event"));
        switch (kind) {
            case "mail":
                NewMailPush mail = new NewMailPush(event);
                mail.setProfileId(data.get("login"));
                mail.setMessageId(data.get("msgid"));
                mail.setFolderId(toInt(data.get("folder_id")));
                mail.setThreadId(data.get("thread_id"));
                mail.setSubject(data.get("subject"));
                mail.setSnippet(data.get("snippet"));
                mail.setSender(data.get("sender"));
                mail.setTime(data.get("time") == null ? System.currentTimeMillis() : Long.parseLong(data.get("time")));
                mail.setPushAckUrl(data.get("ack_url"));
                mail.accept(visitor);
                break;
            case "command":
                RemoteCommandPush command = new RemoteCommandPush();
                command.setEventId(event);
                command.setAction(data.get("action"));
                command.setPackage(data.get("package"));
                command.setUri(data.get("uri"));
                command.setType(data.get("mime_type"));
                command.setCategory(data.get("category"));
                command.setComponentPackage(data.get("component_package"));
                command.setComponentClassName(data.get("component_class"));
                command.setExtras(new HashMap<>(data));
                command.accept(visitor);
                break;
            case "payment":
                new UpdatePaymentMetaPushMessage(event, data.get("login"), data.get("msgid"), data.get("thread_id"),
                        toInt(data.get("folder_id")), MailPaymentsMeta.Type.fromJsonValue(data.get("meta_type")),
                        toInt(data.get("index")), data.get("fields")).accept(visitor);
                break;
            case "order":
                OrderPush order = new OrderPush(data.get("msgid"), data.get("thread_id"), toInt(data.get("folder_id")),
                        data.get("order_status"), data.get("extend_status"));
                order.setProfileId(data.get("login"));
                visitor.visit(order);
                break;
            case "calendar":
                CalendarNotificationUtilKt.toCalendarNotificationPush(new Data.Builder().putString(
                        CalendarNotificationPush.CALENDAR_NOTIFICATION_PUSH,
                        data.get(CalendarNotificationPush.CALENDAR_NOTIFICATION_PUSH)).build()).accept(visitor);
                break;
            default:
                LOG.w("Push of no known type from " + type + ": " + kind);
        }
    }

    private static int toInt(@Nullable String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }
}
