package ru.pelraro.mailapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.RemoteInput;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessEvent;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sendmessage.SmartReplyEvent;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.NotificationMeta;

/**
 * Background service behind the reply actions of new-mail notifications: a reply typed or chosen
 * in the notification arrives here and is sent by a {@link SmartReplyEvent}. The static helpers
 * read what such an intent carries (the reply input and the notification meta); the mail screens
 * opened from a notification read the same extras.
 */
public class MailServiceImpl extends Service implements ServiceInteroop {

    public static final String ACTION_SMART_REPLY = "ru.pelraro.mailapp.service.SMART_REPLY";
    public static final String KEY_REPLY_INPUT = "key_reply_input";
    public static final String EXTRA_NOTIFICATION_META = "extra_notification_meta";
    public static final String EXTRA_ACCOUNT = "extra_account";
    public static final String EXTRA_MESSAGE_ID = "extra_message_id";

    private static final Log LOG = Log.getLog("MailServiceImpl");

    private DataManager dataManager;

    /**
     * The reply typed or chosen in the notification, or the empty string when the intent has none.
     */
    public static String getReplyInput(Intent intent) {
        Bundle results = intent == null ? null : RemoteInput.getResultsFromIntent(intent);
        CharSequence input = results == null ? null : results.getCharSequence(KEY_REPLY_INPUT);
        return input == null ? "" : input.toString();
    }

    /**
     * True when the reply was one of the suggested choices rather than typed in.
     */
    public static boolean isSmartReplyFromNotification(Intent intent) {
        return intent != null && RemoteInput.getResultsSource(intent) == RemoteInput.SOURCE_CHOICE;
    }

    public static boolean hasMeta(Intent intent) {
        return getMeta(intent) != null;
    }

    public static boolean hasStageSmartReply(Intent intent) {
        NotificationMeta meta = getMeta(intent);
        return meta != null && meta.isStageSmartReply();
    }

    public static boolean extractIsDefaultSmartReply(Intent intent) {
        NotificationMeta meta = getMeta(intent);
        return meta != null && meta.isDefaultSmartReply();
    }

    @Nullable
    private static NotificationMeta getMeta(Intent intent) {
        if (intent == null) {
            return null;
        }
        Object meta = intent.getSerializableExtra(EXTRA_NOTIFICATION_META);
        return meta instanceof NotificationMeta ? (NotificationMeta) meta : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dataManager = CommonDataManager.from(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_SMART_REPLY.equals(intent.getAction())) {
            String account = intent.getStringExtra(EXTRA_ACCOUNT);
            String messageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
            String reply = getReplyInput(intent);
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(messageId) || TextUtils.isEmpty(reply)) {
                LOG.w("Smart reply intent without account, message id or reply");
            } else {
                access(new SmartReplyEvent(this, getApplicationContext(), dataManager, account, messageId, reply));
            }
        }
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void access(AccessEvent<ServiceInteroop> event) {
        new SimpleAccessor(event, dataManager).access(event, event);
    }

    @Override
    public DataManager getDataManager() {
        return dataManager;
    }

    /**
     * An event run by this service. Nobody is on screen to resolve an access problem, so each one
     * is logged and the event is dropped; the result of the operations it starts is only logged.
     */
    public abstract static class BaseServiceEvent extends ServiceAccessEvent implements DataManager.Callback<Object> {

        private static final long serialVersionUID = -2527371963478306218L;

        public BaseServiceEvent(MailServiceImpl service) {
            super(service);
        }

        @Override
        public void handle(DataManager.Call<Object> call) {
            LOG.d("Operation completed for " + getClass().getSimpleName());
        }

        @Override
        public void onAuthAccessDenied(AccessCallBack callBack, MailboxProfile profile) {
            LOG.w("Auth access denied for " + (profile == null ? null : profile.getLogin()));
        }

        @Override
        public void onFolderAccessDenied(AccessCallBack callBack, MailBoxFolder folder) {
            LOG.w("Folder access denied");
        }

        @Override
        public void onPermissionDenied(AccessCallBack callBack, List<Permission> permissions) {
            LOG.w("Permission denied: " + permissions);
        }

        @Override
        public void onDataManagerNotReady(AccessCallBack callBack, DataManager dataManager) {
            LOG.w("Data manager not ready");
        }

        @Override
        public void onActivityNotResumed(AccessCallBack callBack) {
            LOG.w("Activity not resumed");
        }

        @Override
        public void onAccessibilityException(AccessCallBack callBack) {
            LOG.w("Accessibility exception");
        }

        @Override
        public void onCannotResolveFolder(AccessCallBack callBack, long folderId) {
            LOG.w("Cannot resolve folder " + folderId);
        }
    }
}
