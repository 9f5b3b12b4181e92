package ru.pelraro.util.push;

import ru.pelraro.util.push.updater.PushUpdater;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.util.push.token.PushTokenManager;

/**
 * One push provider as the app sees it: it registers for a token, keeps it, and hands every
 * received message and every new token to the notifiers.
 */
public abstract class PushMessagesTransport {

    private static final Log LOG = Log.getLog("PushMessagesTransport");

    private final Context mContext;
    private final PushTokenRefreshedNotifier mTokenRefreshedNotifier;
    private final PushMessageReceivedNotifier mMessageReceivedNotifier;
    private final PushTokenManager mTokenManager;
    private final AvailabilityChecker mAvailabilityChecker;
    private final CopyOnWriteArrayList<RegistrationListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile PushUpdater mPushUpdater;

    public PushMessagesTransport(@NonNull Context context,
                                 @NonNull PushTokenRefreshedNotifier tokenRefreshedNotifier,
                                 @NonNull PushMessageReceivedNotifier messageReceivedNotifier,
                                 @NonNull PushTokenManager tokenManager,
                                 @NonNull AvailabilityChecker availabilityChecker) {
        mContext = context;
        mTokenRefreshedNotifier = tokenRefreshedNotifier;
        mMessageReceivedNotifier = messageReceivedNotifier;
        mTokenManager = tokenManager;
        mAvailabilityChecker = availabilityChecker;
    }

    public abstract PushKitWrapper getPushKitWrapper();

    public abstract PushType getPushMessageType();

    public PushType getPushType() {
        return getPushMessageType();
    }

    public Context getContext() {
        return mContext;
    }

    public AvailabilityChecker getAvailabilityChecker() {
        return mAvailabilityChecker;
    }

    public PushTokenManager getPushTokenManager() {
        return mTokenManager;
    }

    @Nullable
    public String getPushToken() {
        return mTokenManager.getToken();
    }

    public boolean isRegistered() {
        return mTokenManager.getToken() != null;
    }

    /**
     * The updater launchPushUpdater runs: the one this transport's PushFactory creates for it.
     */
    public void setPushUpdater(@NonNull PushUpdater pushUpdater) {
        mPushUpdater = pushUpdater;
    }

    /**
     * Brings the registration up to date off the calling thread (register() and unregister()
     * block), through the updater set by setPushUpdater.
     */
    public void launchPushUpdater() {
        final PushUpdater updater = mPushUpdater;
        if (updater == null) {
            LOG.w("No push updater for " + getPushMessageType());
            return;
        }
        new Thread(updater::update, "PushUpdater-" + getPushMessageType()).start();
    }

    public void addListener(@NonNull RegistrationListener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void removeListener(@NonNull RegistrationListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Fetches the provider's token and takes it as new. Blocks; false when no token came.
     */
    public boolean register() {
        PushKitWrapper wrapper = getPushKitWrapper();
        String token = null;
        try {
            token = wrapper == null ? null : wrapper.getToken();
        } catch (Exception e) {
            LOG.e("Token request failed", e);
        }
        if (token == null || token.isEmpty()) {
            LOG.w("No push token for " + getPushMessageType());
            return false;
        }
        onNewToken(token);
        return true;
    }

    /**
     * Drops the provider's token and the stored one. Blocks.
     */
    public void unregister() {
        PushKitWrapper wrapper = getPushKitWrapper();
        try {
            if (wrapper != null) {
                wrapper.deleteToken();
            }
        } catch (Exception e) {
            LOG.e("Token removal failed", e);
        }
        mTokenManager.clearPushToken();
        for (RegistrationListener listener : mListeners) {
            listener.onUnregistered();
        }
    }

    /**
     * Called by the provider's service with a new token.
     */
    public void onNewToken(@NonNull String token) {
        mTokenManager.saveToken(token);
        mTokenRefreshedNotifier.onNewToken(token, getPushMessageType());
        for (RegistrationListener listener : mListeners) {
            listener.onRegistered();
        }
    }

    /**
     * Called by the provider's service with a received message.
     */
    public void onMessageReceived(@NonNull Map<String, String> data, @Nullable String messageId, @Nullable Long sendTime) {
        LOG.d("Push received from " + getPushMessageType() + ", id " + messageId);
        mMessageReceivedNotifier.onMessageReceived(data, getPushMessageType(), messageId, sendTime);
    }

    public interface RegistrationListener {
        default void onRegistered() {
        }

        default void onUnregistered() {
        }
    }
}
