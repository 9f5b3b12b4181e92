package ru.pelraro.util.push.token.storage;

import androidx.annotation.Nullable;

/**
 * Persists the push token; saveExpiredToken keeps the current token as the expired one.
 */
public interface TokenStorage {
    @Nullable
    String loadToken();

    void saveToken(@Nullable String token);

    void clearToken();

    @Nullable
    String loadExpiredToken();

    void saveExpiredToken();

    void clearExpiredToken();
}
