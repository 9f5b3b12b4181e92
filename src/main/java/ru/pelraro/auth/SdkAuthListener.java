package ru.pelraro.auth;

import java.util.List;

public interface SdkAuthListener {
    /**
     * Receives the loaded list untyped, plus a flag, from the SDK.
     */
    void onAccountsLoaded(List list, boolean z);

    void onSdkAuthFailed();

    void onSdkAuthStarted();
}
