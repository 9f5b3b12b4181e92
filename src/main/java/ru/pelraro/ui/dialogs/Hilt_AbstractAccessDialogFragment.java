/*
 * Connects a dialog fragment to Hilt dependency injection. Either onAttach overload wraps the host
 * context once and then injects the fragment's members. Injection goes through a component manager
 * that is created lazily on first use and shared by generatedComponent. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so code inside the fragment resolves the
 * fragment's component. The view-model factory is routed through Hilt, with the inherited factory
 * as fallback.
 */
package ru.pelraro.ui.dialogs;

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

abstract class Hilt_AbstractAccessDialogFragment extends ResultReceiverDialog implements GeneratedComponentManagerHolder {
    /**
     * Wrapper around the host context, built once on the first attach and kept afterwards;
     * getContext returns it instead of the raw context.
     */
    private ContextWrapper componentContext;
    private boolean contextFixApplied;
    /**
     * Volatile so that the unlocked null check in componentManager sees a fully built instance
     * published by another thread.
     */
    private volatile FragmentComponentManager componentManagerInstance;
    private final Object componentManagerLock = new Object();
    private boolean injected;
    Hilt_AbstractAccessDialogFragment() {
        this.injected = false;
    }

    private void initializeComponentContext() {
        // Runs only while no wrapper exists, so later calls keep the first wrapper and the fix
        // flag is also read just once.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
        if (this.componentManagerInstance == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManagerInstance == null) {
                    this.componentManagerInstance = createComponentManager();
                }
            }
        }
        return this.componentManagerInstance;
    }

    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null only when the fragment has no host context and the flag is false; with the
        // flag true, the cached wrapper is returned even after the host context is gone.
        if (super.getContext() == null && !this.contextFixApplied) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // Both onAttach overloads call this, and the flag keeps one instance from being injected
        // twice.
        if (!this.injected) {
            this.injected = true;
            ((AbstractAccessDialogFragment_GeneratedInjector) generatedComponent()).injectMembers((AbstractAccessDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // If a wrapper already exists, the activity it resolves to must be the activity now passed
        // in; otherwise checkState fails with the message below.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
