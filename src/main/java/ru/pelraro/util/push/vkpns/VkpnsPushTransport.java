/*
 * Only two hooks are supplied here: the client used for tokens and availability, and the type that
 * tells this transport apart from the others.
 */
package ru.pelraro.util.push.vkpns;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.util.push.AvailabilityChecker;
import ru.pelraro.util.push.PushKitWrapper;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.util.push.token.PushTokenManager;

/**
 * Push transport of the VK push service; token and message handling are inherited from
 * PushMessagesTransport, the client is the VkpnsPushKitWrapper stand-in.
 */
public class VkpnsPushTransport extends PushMessagesTransport {
    public VkpnsPushTransport(@NonNull Context context, @NonNull PushTokenRefreshedNotifier onTokenRefreshedNotifier, @NonNull PushMessageReceivedNotifier pushMessageReceivedNotifier, @NonNull PushTokenManager pushTokenManager, @NonNull AvailabilityChecker availabilityChecker) {
        super(context, onTokenRefreshedNotifier, pushMessageReceivedNotifier, pushTokenManager, availabilityChecker);
    }

    @Override
    public PushKitWrapper getPushKitWrapper() {
        // A new wrapper is made on each call; that is harmless because its only field is the
        // context, and its poll state lives in its companion object.
        return new VkpnsPushKitWrapper(getContext());
    }

    @Override
    public PushType getPushMessageType() {
        // VkpnsPushKitWrapper finds this transport among the app's transports by this type, so
        // polling and token deletion depend on it staying VKPNS.
        return PushType.VKPNS;
    }
}
