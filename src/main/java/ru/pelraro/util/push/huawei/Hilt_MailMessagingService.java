/*
 * Adds Hilt member injection to the HMS messaging service. A component manager is created lazily,
 * once per service instance. onCreate uses it to inject the service's fields before the HMS base
 * class runs its own setup.
 */
package ru.pelraro.util.push.huawei;

import androidx.annotation.CallSuper;

import com.huawei.hms.push.HmsMessageService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_MailMessagingService extends HmsMessageService implements GeneratedComponentManagerHolder {
    /**
     * Declared volatile so that the double-checked lazy init in getComponentManager hands other
     * threads a fully built manager.
     */
    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    @Override
    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    /**
     * The flag is set before injecting, so any second call does nothing, including one made while
     * injection is still running.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((MailMessagingService_GeneratedInjector) generatedComponent()).injectMailMessagingService((MailMessagingService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate() {
        // Injection runs before super.onCreate, so the fields are already set when the base-class
        // setup runs.
        inject();
        super.onCreate();
    }

    /**
     * Null is checked outside the lock as a fast path and again inside it, so two racing threads
     * still create only one manager.
     */
    public final ServiceComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }
}
