/*
 * Sets up Hilt member injection for an activity built on PortalKitActivity. The constructor
 * registers a context-available listener, and that listener calls inject() once the activity gets
 * its context. inject() obtains the activity component through componentManager(), which builds it
 * once, and casts it to MailPortalActivity_GeneratedInjector to fill the subclass's fields.
 * getDefaultViewModelProviderFactory routes ViewModel creation through Hilt's activity factory.
 */
package ru.pelraro.ui.portal;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.portal.kit.activity.PortalKitActivity;

public abstract class Hilt_MailPortalActivity extends PortalKitActivity implements GeneratedComponentManagerHolder {

    // Guards lazy creation of the component manager.
    private final Object componentLock = new Object();
    // Lazily created component manager for this Activity.
    private volatile ActivityComponentManager activityComponentManager;
    // Whether members have already been injected.
    private boolean injected = false;

    /**
     * Registering the listener in the constructor means injection is armed before any lifecycle
     * callback can run.
     */
    Hilt_MailPortalActivity() {
        _initHiltInternal();
    }

    // Injects members once a context becomes available.
    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second null check inside the lock keeps two racing threads from creating two
        // managers.
        if (activityComponentManager == null) {
            synchronized (componentLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = createComponentManager();
                }
            }
        }
        return activityComponentManager;
    }

    /**
     * Creates a new component manager for this Activity.  Subclasses can override this method to
     * provide a custom manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the inherited factory, so Hilt-annotated view models come from the component and
        // all others still go through the inherited factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The flag is set before the injector call, so a second context callback or an explicit
        // repeat call does nothing. The cast assumes this object is a MailPortalActivity and does
        // not check it.
        if (!injected) {
            injected = true;
            ((MailPortalActivity_GeneratedInjector) generatedComponent()).injectMailPortalActivity(UnsafeCasts.<MailPortalActivity>unsafeCast(this));
        }
    }
}
