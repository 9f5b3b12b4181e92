package ru.pelraro.util.push.notifier;

import androidx.annotation.NonNull;

import ru.pelraro.util.push.PushType;

/**
 * Hands a push service's new token to the listeners registered for that service.
 */
public interface PushTokenRefreshedNotifier {

    void addListener(@NonNull Listener listener, @NonNull PushType type);

    void removeListener(@NonNull Listener listener, @NonNull PushType type);

    void onNewToken(@NonNull String token, @NonNull PushType type);

    interface Listener {
        void onNewToken(@NonNull String token, @NonNull PushType type);
    }
}
