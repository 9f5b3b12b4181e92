package ru.pelraro.setup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import ru.pelraro.MailApplication;
import ru.pelraro.util.push.PushFactory;
import ru.pelraro.util.push.PushLogicManager;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.PusherApplicationType;
import ru.pelraro.util.push.SendSettingsIfRegisteredListener;
import ru.pelraro.util.push.apps.state.PortalAppsNotificationsStateManagerImpl;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.util.push.pusher.PusherApi;
import ru.pelraro.util.push.pusher.PusherTransport;
import ru.pelraro.util.push.pusher.params.SubscribeParams;

/**
 * Builds the app's push parts (MailApplication.getPushComponent): one transport per push provider,
 * each with the updater its factory makes for it and, once registered, sending the accounts' push
 * settings with the new token; all sharing one token-refresh and one message-received notifier,
 * whose messages PushLogicManager handles; and the transport that keeps the portal applications'
 * subscriptions.
 */
public class SetUpPushComponent extends SetUpServiceLazy<PushComponent> {

    public SetUpPushComponent() {
        super(PushComponent.class);
    }

    @Override
    public PushComponent onCreateServiceImpl(@NonNull MailApplication application) {
        PushTokenRefreshedNotifier refreshedNotifier = new TokenRefreshedNotifier();
        PushMessageReceivedNotifier receivedNotifier = new MessageReceivedNotifier();
        PushLogicManager pushLogicManager = new PushLogicManager(application);
        List<PushMessagesTransport> transports = new ArrayList<>();
        for (PushType type : PushType.values()) {
            receivedNotifier.addListener(pushLogicManager, type, false);
            PushFactory factory = type.createPushFactory();
            PushMessagesTransport transport = factory.createTransport(application, refreshedNotifier, receivedNotifier);
            transport.setPushUpdater(factory.createUpdater(application, transport));
            transport.addListener(new SendSettingsIfRegisteredListener(application));
            transports.add(transport);
        }
        return new PushComponent(transports, new PusherTransport(
                new PortalAppsNotificationsStateManagerImpl(application), new UnavailablePusherApi()));
    }

    /**
     * Hands each new token to the listeners registered for that push type.
     */
    private static final class TokenRefreshedNotifier implements PushTokenRefreshedNotifier {
        private final Map<PushType, Set<Listener>> listeners = new EnumMap<>(PushType.class);

        @Override
        public synchronized void addListener(@NonNull Listener listener, @NonNull PushType type) {
            Set<Listener> set = listeners.get(type);
            if (set == null) {
                set = new CopyOnWriteArraySet<>();
                listeners.put(type, set);
            }
            set.add(listener);
        }

        @Override
        public synchronized void removeListener(@NonNull Listener listener, @NonNull PushType type) {
            Set<Listener> set = listeners.get(type);
            if (set != null) {
                set.remove(listener);
            }
        }

        @Override
        public void onNewToken(@NonNull String token, @NonNull PushType type) {
            Set<Listener> set;
            synchronized (this) {
                set = listeners.get(type);
            }
            if (set != null) {
                for (Listener listener : set) {
                    listener.onNewToken(token, type);
                }
            }
        }
    }

    /**
     * Hands each received push message to the listeners registered for that push type.
     */
    private static final class MessageReceivedNotifier implements PushMessageReceivedNotifier {
        private final Map<PushType, Set<Listener>> listeners = new EnumMap<>(PushType.class);

        @Override
        public synchronized void addListener(@NonNull Listener listener, @NonNull PushType type, boolean flag) {
            Set<Listener> set = listeners.get(type);
            if (set == null) {
                set = new CopyOnWriteArraySet<>();
                listeners.put(type, set);
            }
            set.add(listener);
        }

        @Override
        public synchronized void removeListener(@NonNull Listener listener, @NonNull PushType type) {
            Set<Listener> set = listeners.get(type);
            if (set != null) {
                set.remove(listener);
            }
        }

        @Override
        public void onMessageReceived(@NonNull Map<String, String> data, @NonNull PushType type,
                @Nullable String pushMessageId, @Nullable Long pushSendTime) {
            Set<Listener> set;
            synchronized (this) {
                set = listeners.get(type);
            }
            if (set != null) {
                for (Listener listener : set) {
                    listener.onMessageReceived(data, type, pushMessageId, pushSendTime);
                }
            }
        }
    }

    /**
     * Stand-in for the push server's subscription api, whose requests this tree does not show: no
     * subscription is made, so every call reports that the server did not accept it (PusherTransport
     * then reports the applications as failed and keeps the local state unsynced).
     */
    private static final class UnavailablePusherApi implements PusherApi {
        @Override
        public boolean subscribe(@NonNull SubscribeParams params, @NonNull String currentProfile) {
            return false;
        }

        @Override
        public boolean unsubscribeByDeviceId(@NonNull String userIdentifier, @NonNull PusherApplicationType application) {
            return false;
        }
    }
}
