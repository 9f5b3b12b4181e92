/*
 * Connects the quick-action bottom drawer to Hilt's fragment component. The first attach wraps the
 * host context and runs inject once, which casts the component to
 * QuickActionDialog_GeneratedInjector and fills the dialog's fields. The component manager is
 * created lazily under a lock and shared by generatedComponent, the view-model factory and the
 * inflater wrapper. getContext returns the wrapper built at attach time, or null when detached and
 * the flag allows it.
 */
package ru.pelraro.ui.quickactions;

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

import ru.pelraro.ui.bottomsheet.BottomDrawerFragment;

public abstract class Hilt_QuickActionDialog extends BottomDrawerFragment implements GeneratedComponentManagerHolder {
    /**
     * Holds the wrapped host context; it is only assigned while null, so the first attach fixes it
     * for the fragment's lifetime.
     */
    private ContextWrapper componentContext;
    private final Object componentLock = new Object();
    private boolean injected = false;
    private boolean needsContextFix;
    private volatile FragmentComponentManager cachedComponentManager;

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        // The volatile field plus a second check under componentLock means at most one manager is
        // created even when threads race here.
        if (this.cachedComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.cachedComponentManager == null) {
                    this.cachedComponentManager = createComponentManager();
                }
            }
        }
        return this.cachedComponentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Without a host context, returning null is the default; only when the flag is true does a
        // detached dialog keep handing out its old wrapper.
        if (super.getContext() == null && !this.needsContextFix) {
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
        // Guards against double injection, since the wrapper and injection are requested from both
        // attach overloads.
        if (!this.injected) {
            this.injected = true;
            ((QuickActionDialog_GeneratedInjector) generatedComponent()).injectQuickActionDialog((QuickActionDialog) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned around the component wrapper so inflated views resolve the same
        // context as getContext.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // On a later attach the old wrapper's activity must be the new one; any mismatch fails the
        // state check before the wrapper would be reused.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
