package ru.pelraro.util.push.token;

import androidx.annotation.Nullable;

/**
 * Keeps the current push token and the one it replaced (which the server still has to drop).
 */
public interface PushTokenManager {
    void saveToken(@Nullable String refreshedToken);

    @Nullable
    String getToken();

    @Nullable
    String getExpiredToken();

    void clearExpiredToken();

    void clearPushToken();
}
