/*
 * Wires Hilt injection into a package-private DialogFragment. The component manager is made on
 * first demand and reused. Attach builds a context wrapper once and injects members through the
 * component's injector method inject. Later calls to getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory return Hilt-aware objects derived from that wrapper and
 * component.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_InitialPrivacyAgreementDialog extends DialogFragment implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;
    /**
     * Holds the result of isFragmentGetContextFixDisabled, read once when the wrapper is first
     * built; getContext consults it.
     */
    private boolean contextFixApplied;
    private volatile FragmentComponentManager componentManagerInstance;
    private final Object componentManagerLock = new Object();
    private boolean injected;
    Hilt_InitialPrivacyAgreementDialog() {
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
        if (this.componentManagerInstance == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManagerInstance == null) {
                    // Only the first thread through the lock creates the manager; others reuse the
                    // instance it stored.
                    this.componentManagerInstance = createComponentManager();
                }
            }
        }
        return this.componentManagerInstance;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        // Creates the manager if needed, then returns the component it holds; inject casts the
        // result to this dialog's injector type.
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
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The two onAttach overloads both reach this method, and this check leaves one injection
        // per instance.
        if (!this.injected) {
            this.injected = true;
            ((InitialPrivacyAgreementDialog_GeneratedInjector) generatedComponent()).inject((InitialPrivacyAgreementDialog) UnsafeCasts.unsafeCast(this));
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
        // Each call wraps the freshly inflated inflater's context, so inflated views see this
        // fragment's component.
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Passes on the first attach, when no wrapper exists, and on repeat attaches to the same
        // activity; any other activity makes checkState fail.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
