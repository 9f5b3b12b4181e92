/*
 * Push transport that passes its collaborators to the base class but adds no push service of its
 * own. It reports its type as STUB, provides no push kit wrapper, and discards incoming messages.
 */
package ru.pelraro.util.push.stub;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.util.push.AvailabilityChecker;
import ru.pelraro.util.push.PushKitWrapper;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.util.push.token.PushTokenManager;

public class StubbedPushMessagesTransport extends PushMessagesTransport {
    public StubbedPushMessagesTransport(@NonNull Context context,
                                        @NonNull PushTokenRefreshedNotifier refreshedNotifier,
                                        @NonNull PushMessageReceivedNotifier receivedNotifier,
                                        @NonNull PushTokenManager tokenProvider,
                                        @NonNull AvailabilityChecker availabilityChecker) {
        // Everything is handed to the base class; this subclass keeps no fields of its own.
        super(context, refreshedNotifier, receivedNotifier, tokenProvider, availabilityChecker);
    }

    @Override
    public PushKitWrapper getPushKitWrapper() {
        // No wrapper exists for this transport, so null is returned.
        return null;
    }

    /**
     * Incoming data, message id and trace id are all discarded.
     */
    @Override
    public void onMessageReceived(@NotNull Map<String, String> data, @Nullable String messageId, @Nullable Long traceId) {

    }

    @Override
    public PushType getPushMessageType() {
        // Marks this transport as the STUB push type.
        return PushType.STUB;
    }
}
