/*
 * Declares how callers ask whether images may load, learn the name of the active policy, and
 * subscribe to changes between permitted and denied.
 */
package ru.pelraro.ui.fragments.mailbox;

public interface ImageLoaderModeManager {
    String getPolicyName();

    boolean isLoadingPermitted();

    void registerPermissionChangeListener(OnPermissionChangeListener onPermissionChangeListener);

    void unregisterPermissionChangeListener(OnPermissionChangeListener onPermissionChangeListener);

    public interface OnPermissionChangeListener {
        void onLoadingDenied();

        void onLoadingPermitted();
    }
}
