/*
 * Adapts the connection-class library's bandwidth sampling to this package's manager interface.
 * Starting seeds the current quality, subscribes to the library's bandwidth changes and registers
 * for app visibility events. Stopping undoes both subscriptions. Each library callback is passed
 * to setCurrentQuality, and returning to the foreground calls reset.
 */
package ru.pelraro.util.connection_class;

import android.app.Activity;
import android.content.Context;

import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

public class FacebookConnectionClassManager extends MailRuConnectionClassManager implements StackedActivityLifecycleHandler.AppVisibilityListener {
    /**
     * This listener is kept in a field so that the same instance is both registered and
     * unregistered.
     */
    private final com.facebook.network.connectionclass.ConnectionClassManager.ConnectionClassStateChangeListener stateChangeListener = new com.facebook.network.connectionclass.ConnectionClassManager.ConnectionClassStateChangeListener() {
        @Override
        public void onBandwidthStateChange(ConnectionQuality quality) {
            setCurrentQuality(quality);
        }
    };

    public FacebookConnectionClassManager(final Context context, final NetworkInfoProvider networkInfoProvider) {
        super(context, networkInfoProvider);
    }

    @Override
    public void onBackground(final Activity activity) {
    }

    @Override
    public void onForeground(final Activity activity) {
        reset();
    }

    @Override
    public void startConnectionListening() {
        // Seeding before subscribing gives a value even if the library never reports a change. The
        // seed may be the test override from ConnectionClassManagerWrapper.
        refreshQuality();
        ConnectionClassManagerWrapper.registerListener(stateChangeListener);
        ((MailApplication) getContext().getApplicationContext()).getLifecycleHandler().addListener(this);
    }

    @Override
    public void stopConnectionListening() {
        ConnectionClassManagerWrapper.unregisterListener(stateChangeListener);
        ((MailApplication) getContext().getApplicationContext()).getLifecycleHandler().removeListener(this);
    }

    private void refreshQuality() {
        setCurrentQuality(ConnectionClassManagerWrapper.getConnectionQuality());
    }
}
