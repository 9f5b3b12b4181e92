/*
 * Makes the promote dialog a Hilt component holder: it lazily creates a FragmentComponentManager,
 * hands out its component, and injects BaseMailPromoteDialog fields exactly once when attached.
 * The context returned by getContext, the layout inflater and the default ViewModel factory are
 * each wrapped so that lookups go through this dialog's component. Both onAttach overloads run
 * setup, and flags keep both the wrapper and injection to a single occurrence.
 */
package ru.pelraro.ui.fragments.mailbox;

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

import ru.pelraro.ui.view.BasePromoteDialog;

public abstract class Hilt_BaseMailPromoteDialog extends BasePromoteDialog implements GeneratedComponentManagerHolder {
    /**
     * volatile so that a thread taking the unlocked path in componentManager sees a fully
     * constructed manager.
     */
    private volatile FragmentComponentManager cachedComponentManager;
    private final Object lock = new Object();
    private boolean injected = false;
    private ContextWrapper componentContext;

    private boolean contextFixApplied; 

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()); 
        }
    }

    /**
     * Checked once without the lock for speed and once under it, so at most one manager is ever
     * stored, even under concurrent first calls.
     */
    public final FragmentComponentManager componentManager() {
        if (cachedComponentManager == null) {
            synchronized (lock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    /**
     * Runs under the lock at most once; subclasses can override it to supply a different manager.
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
        // Mirrors a plain fragment by returning null when detached, unless the flag captured
        // during setup is true, in which case the cached wrapper is returned.
        if (super.getContext() == null && !contextFixApplied) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The dialog's own default factory is passed through as the fallback for ViewModels that
        // Hilt does not handle.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            // Set first so that the second onAttach path cannot inject twice.
            injected = true;
            BaseMailPromoteDialog_GeneratedInjector injector = ((BaseMailPromoteDialog_GeneratedInjector) generatedComponent());
            // The cast to BaseMailPromoteDialog holds only when this instance is that subclass.
            injector.injectBaseMailPromoteDialog(UnsafeCasts.<BaseMailPromoteDialog>unsafeCast(this));
        }
    }

    @Override
    
    public void onAttach(Context context) {
        // androidx routes this super call to onAttach(Activity) for activity hosts, so setup
        // usually happens there first.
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
        // Accepts a repeat attach only for the same activity; any other activity throws
        // IllegalStateException from checkState.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
