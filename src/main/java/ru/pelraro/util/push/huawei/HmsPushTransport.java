/*
 * Plugs Huawei Mobile Services into the shared push transport. All notifier, token and
 * availability collaborators go to the PushMessagesTransport base. This class only supplies the
 * HMS kit wrapper and reports the HMS push type.
 */
package ru.pelraro.util.push.huawei;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.util.push.AvailabilityChecker;
import ru.pelraro.util.push.PushKitWrapper;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.util.push.token.PushTokenManager;

public class HmsPushTransport extends PushMessagesTransport {
    public HmsPushTransport(@NonNull Context context, @NonNull PushTokenRefreshedNotifier onTokenRefreshedNotifier, @NonNull PushMessageReceivedNotifier pushMessageReceivedNotifier, @NonNull PushTokenManager pushTokenManager, @NonNull AvailabilityChecker availabilityChecker) {
        super(context, onTokenRefreshedNotifier, pushMessageReceivedNotifier, pushTokenManager, availabilityChecker);
    }

    @Override
    public PushKitWrapper getPushKitWrapper() {
        // Each call builds a new wrapper bound to the transport's context, so a caller that needs
        // a single instance has to keep the returned object.
        return new HmsPushKitWrapper(getContext());
    }

    @Override
    public PushType getPushMessageType() {
        return PushType.HMS;
    }
}
