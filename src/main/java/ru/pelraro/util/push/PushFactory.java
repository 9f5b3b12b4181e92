/*
 * Creating a provider's push support takes two steps: createTransport wires the provider to the
 * notifiers for new tokens and received messages, then createUpdater builds, for that transport,
 * the updater its launchPushUpdater runs.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.util.push.updater.PushUpdater;

/**
 * Builds the transport of one push provider and the updater that keeps it registered.
 */
public interface PushFactory {

    PushMessagesTransport createTransport(@NonNull MailApplication application,
                                          @NonNull PushTokenRefreshedNotifier refreshedNotifier,
                                          @NonNull PushMessageReceivedNotifier receivedNotifier);

    /**
     * Takes a transport that is already built, so it is called after createTransport.
     */
    PushUpdater createUpdater(@NonNull Context context, @NonNull PushMessagesTransport transport);
}
