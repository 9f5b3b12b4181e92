/*
 * Contract for reading a per-account clicker token and triggering its refresh.
 */
package ru.pelraro.logic.navigation;

import androidx.annotation.Nullable;

public interface ClickerTokenManager {

    @Nullable
    String peekToken(String loginAccount);

    void refreshToken(String loginAccount);

}
