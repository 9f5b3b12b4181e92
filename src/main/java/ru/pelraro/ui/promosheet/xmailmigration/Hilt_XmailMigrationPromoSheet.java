/*
 * Hooks a bottom-drawer promo sheet into Hilt's fragment component so its fields are filled before
 * use. On attach, initializeComponentContext wraps the host context once, and inject asks the
 * lazily built component manager for the component, which fills the subclass's fields. getContext
 * hands out that wrapper, and the layout inflater and view-model factory are routed through the
 * same component. The wrapper, the injected flag and the manager are per-instance state that the
 * first attach sets and later calls reuse.
 */
package ru.pelraro.ui.promosheet.xmailmigration;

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

import ru.pelraro.ui.promosheet.BottomDrawerPromoSheet;

public abstract class Hilt_XmailMigrationPromoSheet extends BottomDrawerPromoSheet implements GeneratedComponentManagerHolder {
    /**
     * Built on the first attach and kept afterward; it is what getContext returns, even after the
     * host context is gone.
     */
    private ContextWrapper componentContext;
    private final Object componentLock = new Object();
    private boolean injected = false;
    /**
     * Read by getContext: when false and the fragment has no host context, getContext reports null
     * instead of the kept wrapper.
     */
    private boolean needsContextFix;
    private volatile FragmentComponentManager cachedComponentManager;

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile read skips the lock once the manager is set, and
        // the second check under componentLock stops two threads from each building a manager.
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
        // Detached case: with no host context and the flag false, this returns null like a plain
        // fragment; otherwise it falls through and returns the wrapper, building it if needed.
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
        // The flag is set before the component call, so a repeat attach, or both onAttach
        // overloads running in one attach, injects only once.
        if (!this.injected) {
            this.injected = true;
            ((XmailMigrationPromoSheet_GeneratedInjector) generatedComponent()).injectXmailMigrationPromoSheet((XmailMigrationPromoSheet) UnsafeCasts.unsafeCast(this));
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
        // Cloning the inflater into a wrapper gives views inflated for this sheet the fragment's
        // component context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A wrapper kept from an earlier attach must point at this same activity; attaching to a
        // different activity fails here instead of reusing a wrapper tied to the old host.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
