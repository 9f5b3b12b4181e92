/*
 * Hilt base for the application. It builds the singleton Dagger component with this application as
 * its context and exposes it through the component-manager interfaces. It injects the subclass's
 * fields once, at the start of onCreate, before the platform onCreate runs.
 */
package ru.pelraro;

import com.google.android.play.core.splitcompat.SplitCompatApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_MailApplication extends SplitCompatApplication implements GeneratedComponentManagerHolder {
    /**
     * The supplier runs only when the manager first asks for the component, so the component is
     * built on first request rather than at construction.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerMailApplication_HiltComponents_SingletonC.builder()
                    .applicationContextModule(new ApplicationContextModule(Hilt_MailApplication.this))
                    .build();
        }
    });

    @Override
    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ApplicationComponentManager getComponentManager() {
        return this.componentManager;
    }

    /**
     * Guards injection so it happens at most once, even if onCreate or this method runs again.
     */
    private boolean injected = false;

    protected void hiltInternalInject() {
        if (!injected) {
            injected = true;
            MailApplication_GeneratedInjector _component = (MailApplication_GeneratedInjector) generatedComponent();
            MailApplication mailApplication = UnsafeCasts.<MailApplication>unsafeCast(this);
            _component.injectApplication(mailApplication);
        }
    }

    @Override
    public void onCreate() {
        // Injecting before super.onCreate means every @Inject field is set by the time control
        // returns to the subclass's onCreate.
        hiltInternalInject();
        super.onCreate();
    }
}
