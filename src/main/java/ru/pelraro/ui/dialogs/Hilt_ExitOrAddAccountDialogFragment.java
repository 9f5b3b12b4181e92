/*
 * Supplies Hilt injection for a popup dialog derived from BasePopupDialog. The fragment owns its
 * component manager, which is created lazily under a lock, and generatedComponent delegates to it.
 * inject uses that component to fill the subclass's fields. The attach callbacks let the
 * superclass attach first, then build the context wrapper once and inject. getContext,
 * onGetLayoutInflater and the view-model factory expose Hilt-aware objects to code in the dialog.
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

import ru.pelraro.ui.alert.BasePopupDialog;

public abstract class Hilt_ExitOrAddAccountDialogFragment extends BasePopupDialog implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;
    private boolean contextFixApplied;
    private volatile FragmentComponentManager componentManagerInstance;
    /**
     * Taken only while the first manager is being created; once componentManagerInstance is set,
     * readers skip synchronization.
     */
    private final Object componentManagerLock = new Object();
    private boolean injected;
    public Hilt_ExitOrAddAccountDialogFragment() {
        this.injected = false;
    }

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked creation: the second null test inside the lock stops two threads from
        // each building a manager.
        if (this.componentManagerInstance == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManagerInstance == null) {
                    this.componentManagerInstance = createComponentManager();
                }
            }
        }
        return this.componentManagerInstance;
    }

    /**
     * Hook for subclasses that need a different manager; componentManager calls it at most once
     * per instance.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.contextFixApplied) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the inherited factory so that view models created for this fragment can receive
        // injected dependencies, with the inherited factory kept as the fallback.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // Set before the injector runs, so the second onAttach overload, or a re-entrant call,
        // finds it true and skips.
        if (!this.injected) {
            this.injected = true;
            ((ExitOrAddAccountDialogFragment_GeneratedInjector) generatedComponent()).injectExitOrAddAccountDialogFragment((ExitOrAddAccountDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        // Injection happens here, before onCreate in the fragment lifecycle, so injected fields
        // are ready for the dialog's creation callbacks.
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
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
