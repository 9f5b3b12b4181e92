/*
 * Roots the mail fragment hierarchy in Hilt. It owns one lazily built FragmentComponentManager,
 * exposes its component as a GeneratedComponentManagerHolder, and injects BaseMailFragment fields
 * once on attach. It also wraps the context, the layout inflater and the default ViewModel factory
 * so that each of them resolves against this fragment's component. The component can be built on
 * demand, but injection happens only through onAttach.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_BaseMailFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Written once and then only read; volatile lets the unlocked first check in componentManager
     * see a fully built manager.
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
     * Double-checked locking: the fast path skips the lock once the manager exists, and the second
     * check under the lock stops two threads from each building one.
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
     * Called at most once per instance, from inside the lock; a subclass may override it to supply
     * another manager.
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
        // Null only while detached with the flag false; otherwise the first wrapper built is
        // returned.
        if (super.getContext() == null && !contextFixApplied) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the fragment's own default factory, which stays the fallback, so that ViewModels
        // with Hilt injection can be created from this fragment.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            // Marked before injecting, so the second onAttach overload skips it.
            injected = true;
            // Casting the component to BaseMailFragment_GeneratedInjector assumes that this object
            // is a BaseMailFragment.
            BaseMailFragment_GeneratedInjector injector = ((BaseMailFragment_GeneratedInjector) generatedComponent());
            injector.injectBaseMailFragment(UnsafeCasts.<BaseMailFragment>unsafeCast(this));
        }
    }

    @Override
    
    public void onAttach(Context context) {
        // In androidx this super call forwards to onAttach(Activity) when the host is an activity,
        // so both overloads run but only the first one injects.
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
        // Fails with IllegalStateException if the fragment re-attaches to an activity different
        // from the one its wrapper was built for.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
