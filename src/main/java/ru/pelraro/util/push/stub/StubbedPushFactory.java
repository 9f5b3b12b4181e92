/*
 * Supplies push components that do nothing, so the app can run without a working push service.
 * createTransport builds a StubbedPushMessagesTransport from no-op notifiers, a token manager that
 * stores nothing, and an availability checker that always reports the service as unavailable.
 * createUpdater returns an updater whose update does nothing. None of these objects keep state, so
 * each call returns fresh instances that behave the same way.
 */
package ru.pelraro.util.push.stub;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.MailApplication;
import ru.pelraro.util.push.AvailabilityCheckResult;
import ru.pelraro.util.push.AvailabilityCheckResultNotAvailable;
import ru.pelraro.util.push.AvailabilityChecker;
import ru.pelraro.util.push.PushFactory;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.util.push.token.PushTokenManager;
import ru.pelraro.util.push.updater.PushUpdater;

public class StubbedPushFactory implements PushFactory {

    @Override
    public PushMessagesTransport createTransport(@NonNull MailApplication application,
                                                 @NonNull PushTokenRefreshedNotifier refreshedNotifier,
                                                 @NonNull PushMessageReceivedNotifier receivedNotifier) {
        // The notifiers passed in are not used; the transport gets its own fresh no-op notifiers,
        // so listeners registered through it are never called.
        return new StubbedPushMessagesTransport(application.getApplicationContext(),
                createPushTokenRefreshedNotifier(),
                createPushMessageReceivedNotifier(),
                createPushTokenManager(),
                new StubbedAvailabilityChecker());
    }


    @Override
    public PushUpdater createUpdater(@NonNull Context context, @NonNull PushMessagesTransport transport) {
        // The updater is a lambda whose update has an empty body, so no registration,
        // unregistration or user alert ever happens.
        return () -> {};
    }

    /**
     * Token manager that keeps nothing: saves and clears are discarded, and both getters return
     * null.
     */
    private PushTokenManager createPushTokenManager() {
        return new PushTokenManager() {
            @Override
            public void saveToken(@Nullable String refreshedToken) {

            }

            @Override
            @Nullable
            public String getToken() {
                // Always null, so callers reading the current token see no token.
                return null;
            }

            @Override
            @Nullable
            public String getExpiredToken() {
                return null;
            }

            @Override
            public void clearExpiredToken() {

            }

            @Override
            public void clearPushToken() {

            }

        };
    }

    /**
     * Refreshed-token notifier that ignores listener changes and new tokens, so no listener is
     * ever told about a token.
     */
    private PushTokenRefreshedNotifier createPushTokenRefreshedNotifier() {
        return new PushTokenRefreshedNotifier() {
            @Override
            public void addListener(@NonNull Listener listener, @NonNull PushType type) {

            }

            @Override
            public void removeListener(@NonNull Listener listener, @NonNull PushType type) {

            }

            @Override
            public void onNewToken(@NonNull String token, @NonNull PushType type) {

            }
        };
    }

    /**
     * Message notifier that ignores listener changes and drops every incoming message without
     * dispatching it.
     */
    private PushMessageReceivedNotifier createPushMessageReceivedNotifier() {
        return new PushMessageReceivedNotifier() {
            @Override
            public void addListener(@NonNull Listener listener, @NonNull PushType type, boolean flag) {

            }

            @Override
            public void removeListener(@NonNull Listener listener, @NonNull PushType type) {

            }

            @Override
            public void onMessageReceived(@NonNull Map<String, String> data, @NonNull PushType type, @Nullable String pushMessageId, @Nullable Long pushSendTime) {

            }
        };
    }

    /**
     * Checker used by the stub transport; every check reports the push service as not available.
     */
    private static class StubbedAvailabilityChecker implements AvailabilityChecker {

        @Override
        public @NotNull AvailabilityCheckResult checkForAvailability() {
            // A new result object is made on each call, so no result is shared between callers.
            return new AvailabilityCheckResultNotAvailable();
        }
    }
}
