/*
 * Same Hilt wiring as the mail login base, here for ServiceChooserFragment on top of
 * BaseAuthFragment. onAttach builds a context wrapper tied to this fragment and then injects the
 * fields once via ServiceChooserFragment's injector. The component manager is created on first use
 * with double-checked locking. The wrapper then serves getContext and the inflater returned by
 * onGetLayoutInflater. Calls that need the wrapper or the component expect onAttach to have
 * happened already.
 */
package ru.pelraro.auth;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ServiceChooserFragment extends BaseAuthFragment implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;
    /**
     * Volatile is needed for the double-checked locking in componentManager, so that no thread
     * reads a half-built manager.
     */
    private volatile FragmentComponentManager cachedComponentManager;
    private boolean injected;
    private boolean needsContextFix;
    private final Object componentManagerLock = new Object();
    protected void inject() {
        // The flag makes injection happen at most once, even though the Context and Activity
        // attach callbacks can both reach this method.
        if (injected) return;
        injected = true;
        ((ServiceChooserFragment_GeneratedInjector) generatedComponent()).injectServiceChooserFragment((ServiceChooserFragment) UnsafeCasts.unsafeCast(this));
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Stored alongside the wrapper. A true value makes getContext return the wrapper
            // instead of null once the host context is gone.
            needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (cachedComponentManager == null) {
            synchronized (componentManagerLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !needsContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Fails when the fragment attaches to another activity than the one captured in the cached
        // wrapper. A first attach passes because no wrapper exists yet.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
