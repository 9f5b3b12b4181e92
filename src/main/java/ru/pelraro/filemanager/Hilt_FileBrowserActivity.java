/*
 * Performs Hilt injection for the activity: the constructor registers a context-available listener
 * that calls inject, which runs only once and injects this instance as a FileBrowserActivity
 * through the activity component. That component comes from an ActivityComponentManager created
 * lazily under a lock. The default ViewModel factory is wrapped with Hilt's activity factory.
 */
package ru.pelraro.filemanager;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_FileBrowserActivity<T, T1> extends BaseBrowser<T, T1> implements GeneratedComponentManagerHolder {

    /**
     * Volatile so the unlocked first check in componentManager sees a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Registers the listener in the constructor, so injection runs as soon as the activity's
     * context becomes available.
     */
    Hilt_FileBrowserActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * @return the lazily created component manager of this activity.
     */
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check ensures only one manager is created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the Hilt component manager.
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
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The injected flag turns later calls into no-ops, so fields are injected at most once per
     * instance.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((FileBrowserActivity_GeneratedInjector) generatedComponent()).injectFileBrowserActivity(UnsafeCasts.unsafeCast(this));
        }
    }
}
