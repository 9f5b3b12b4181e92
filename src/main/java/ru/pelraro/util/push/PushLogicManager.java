package ru.pelraro.util.push;

import android.content.Context;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.calendar.CalendarNotificationPush;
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
                calendarPush(data.get(CalendarNotificationPush.CALENDAR_NOTIFICATION_PUSH)).accept(visitor);
                break;
            default:
                LOG.w("Push of no known type from " + type + ": " + kind);
        }
    }

    /**
     * The JSON that toData writes holds the push's lazy values, which Gson cannot read back, and Gson
     * fills the fields without the constructor, which leaves them (and the profile id) unset: they
     * are skipped, and the push is built again through its parcel, whose creator calls the constructor.
     */
    private static CalendarNotificationPush calendarPush(String json) {
        CalendarNotificationPush read = new GsonBuilder().addDeserializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                return field.getDeclaredClass() == Lazy.class;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create().fromJson(json, CalendarNotificationPush.class);
        Parcel parcel = Parcel.obtain();
        try {
            read.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return CalendarNotificationPush.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private static int toInt(@Nullable String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }
}
