/*
 * Decides whether message images may load, based on the "show_images_settings_pref" preference:
 * NEVER and ALWAYS give fixed answers, and WIFI follows connection quality. The constructor picks
 * a policy and caches its answer in permitted. The manager then listens to its own policy and
 * forwards only real changes to a single outside listener. Registering a listener starts
 * connection tracking for the WIFI policy, and unregistering stops it.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.concurrent.Callable;

import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.signal_indicator.SignalActionController;
import ru.pelraro.utils.Locator;

public class ImageLoaderModeManagerImpl implements ImageLoaderModeManager, ImageLoaderModeManager.OnPermissionChangeListener {
    private OnPermissionChangeListener listener;
    private final LoadingPolicy loadingPolicy;
    private final LoadingPolicyFactory policyFactory;
    /**
     * Cached answer that changes only through onLoadingDenied and onLoadingPermitted, so
     * isLoadingPermitted does no connection check.
     */
    private boolean permitted;

    public enum LoadingPolicyFactory {
        NEVER {
            @Override
            LoadingPolicy createPolicy(Context context) {
                return new StaticPolicy(false);
            }
        },
        WIFI {
            @Override
            LoadingPolicy createPolicy(Context context) {
                return new GoodConnectionPolicy(context);
            }
        },
        ALWAYS {
            @Override
            LoadingPolicy createPolicy(Context context) {
                return new StaticPolicy(true);
            }
        };

        public static LoadingPolicyFactory from(SharedPreferences preferences) {
            // Falls back to WIFI when the key is absent; a stored string that matches no constant
            // makes valueOf throw IllegalArgumentException.
            return valueOf(preferences.getString("show_images_settings_pref", WIFI.name()));
        }

        abstract LoadingPolicy createPolicy(Context context);
    }

    private interface LoadingPolicy {
        boolean isPermitted();

        void setPermissionListener(OnPermissionChangeListener onPermissionChangeListener);
    }

    private static class GoodConnectionPolicy implements LoadingPolicy, ConnectionClassManager.ConnectionClassChangeListener {
        public static final ConnectionQuality GOOD_QUALITY = ConnectionQuality.GOOD;
        private OnPermissionChangeListener listener;
        private final ConnectionClassManager connectionClassManager;
        private final SignalActionController booleanSignalController;
        private final SignalActionController permissionSignalController;

        public GoodConnectionPolicy(Context context) {
            this.connectionClassManager = Locator.from(context).locate(ConnectionClassManager.class);
            // Both controllers pair GOOD_QUALITY with one callable and set a default callable.
            // This controller's callables notify the listener of grant or denial, while the next
            // one's return true or false.
            this.permissionSignalController = new SignalActionController.Builder(context).addCallable(GOOD_QUALITY, new NotifyPermissionGrantedAction()).setDefaultCallable(new NotifyPermissionDeniedAction()).build();
            this.booleanSignalController = new SignalActionController.Builder(context).addCallable(GOOD_QUALITY, new ReturnConstAction(true)).setDefaultCallable(new ReturnConstAction(false)).build();
        }

        @Override
        public boolean isPermitted() {
            // Executes the controller and unboxes its result, so every call asks the controller
            // again.
            return (Boolean) this.booleanSignalController.execute();
        }

        @Override
        public void setPermissionListener(OnPermissionChangeListener listener) {
            this.listener = listener;
            // A non-null listener subscribes this policy to connection class changes, and null
            // unsubscribes it, so notifications stop after unregistering.
            if (listener != null) {
                this.connectionClassManager.register(this);
            } else {
                this.connectionClassManager.unregister(this);
            }
        }

        @Override
        public void onConnectionClassChanged(ConnectionQuality connectionClass) {
            // The passed quality is not used; the controller runs a notify action, which reaches
            // the listener stored by setPermissionListener.
            this.permissionSignalController.execute();
        }

        private static class ReturnConstAction<T> implements Callable<T> {
            private final Object value;

            public ReturnConstAction(Object value) {
                this.value = value;
            }

            @Override
            public T call() {
                return (T) this.value;
            }
        }

        private class NotifyPermissionGrantedAction implements Callable<Void> {
            private NotifyPermissionGrantedAction() {
            }

            @Override
            public Void call() {
                // Dereferences listener, which setPermissionListener assigns before registering
                // with the connection manager.
                GoodConnectionPolicy.this.listener.onLoadingPermitted();
                return null;
            }
        }

        private class NotifyPermissionDeniedAction implements Callable<Void> {
            private NotifyPermissionDeniedAction() {
            }

            @Override
            public Void call() {
                GoodConnectionPolicy.this.listener.onLoadingDenied();
                return null;
            }
        }
    }

    private static class StaticPolicy implements LoadingPolicy {
        private final boolean permitted;

        @Override
        public boolean isPermitted() {
            return this.permitted;
        }

        /**
         * A fixed answer never changes, so no listener is kept and the manager's cached value
         * stays as first read.
         */
        @Override
        public void setPermissionListener(OnPermissionChangeListener listener) {
        }

        private StaticPolicy(boolean permitted) {
            this.permitted = permitted;
        }
    }

    public ImageLoaderModeManagerImpl(@NonNull SharedPreferences preferences, @NonNull Context context) {
        this.policyFactory = LoadingPolicyFactory.from(preferences);
        this.loadingPolicy = this.policyFactory.createPolicy(context);
        // Example: with the preference set to ALWAYS, StaticPolicy(true) makes permitted true for
        // the whole life of the manager.
        this.permitted = this.loadingPolicy.isPermitted();
    }

    @Override
    public void onLoadingDenied() {
        // Only a change from permitted to denied is forwarded; repeated denials from the policy
        // leave the listener untouched.
        if (this.permitted) {
            this.permitted = false;
            OnPermissionChangeListener onPermissionChangeListener = this.listener;
            if (onPermissionChangeListener != null) {
                onPermissionChangeListener.onLoadingDenied();
            }
        }
    }

    @Override
    public String getPolicyName() {
        return this.policyFactory.toString();
    }

    @Override
    public boolean isLoadingPermitted() {
        return this.permitted;
    }

    @Override
    public void onLoadingPermitted() {
        // Mirrors onLoadingDenied and forwards only a change from denied to permitted.
        if (!this.permitted) {
            this.permitted = true;
            OnPermissionChangeListener onPermissionChangeListener = this.listener;
            if (onPermissionChangeListener != null) {
                onPermissionChangeListener.onLoadingPermitted();
            }
        }
    }

    @Override
    public void registerPermissionChangeListener(@NonNull OnPermissionChangeListener listener) {
        // Only one outside listener is held, and a new registration replaces the previous one. The
        // manager registers itself with the policy, not the caller.
        this.listener = listener;
        this.loadingPolicy.setPermissionListener(this);
    }

    @Override
    public void unregisterPermissionChangeListener(@NonNull OnPermissionChangeListener listener) {
        // Unregistering a listener other than the current one is ignored, so a stale caller cannot
        // detach the active one.
        if (this.listener == listener) {
            this.listener = null;
            this.loadingPolicy.setPermissionListener(null);
        }
    }
}
