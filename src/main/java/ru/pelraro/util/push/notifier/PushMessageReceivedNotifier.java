/*
 * Listeners are registered and removed per push type. onMessageReceived takes the message data and
 * its type, with the message id and send time allowed to be null, the same arguments Listener
 * receives.
 */
package ru.pelraro.util.push.notifier;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ru.pelraro.util.push.PushType;

/**
 * Hands a received push message to the listeners registered for its push service.
 */
public interface PushMessageReceivedNotifier {

    void addListener(@NonNull Listener listener, @NonNull PushType type, boolean flag);

    void removeListener(@NonNull Listener listener, @NonNull PushType type);

    void onMessageReceived(@NonNull Map<String, String> data, @NonNull PushType type,
            @Nullable String pushMessageId, @Nullable Long pushSendTime);

    interface Listener {
        void onMessageReceived(@NonNull Map<String, String> data, @NonNull PushType type,
                @Nullable String pushMessageId, @Nullable Long pushSendTime);
    }
}
