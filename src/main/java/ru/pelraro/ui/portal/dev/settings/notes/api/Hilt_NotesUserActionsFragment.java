/*
 * Gives a Fragment Hilt injection plus a context that carries its component. onAttach lazily wraps
 * the host context in a component-aware ContextWrapper, then calls inject(), which injects only
 * once via NotesUserActionsFragment_GeneratedInjector. getContext() and onGetLayoutInflater hand
 * out wrapped contexts, so views and lookups made from them can reach the fragment component.
 * componentManager() creates the component manager once under a lock.
 */
package ru.pelraro.ui.portal.dev.settings.notes.api;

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

public abstract class Hilt_NotesUserActionsFragment extends Fragment implements GeneratedComponentManagerHolder {
    // Guards lazy creation of the component manager.
    private final Object componentLock = new Object();

    /**
     * Volatile so a manager created under componentLock by one thread is seen fully built by
     * others.
     */
    private volatile FragmentComponentManager componentManager;

    // Holds the component context wrapper around the base context.
    private ContextWrapper componentContext;
    /**
     * Copied from FragmentGetContextFix when the wrapper is first built. getContext() reads it to
     * decide what to return once the fragment has no host context.
     */
    private boolean contextFixApplied;
    // Whether members have already been injected.
    private boolean injected = false;

    private void initializeComponentContext() {
        // Only the first call builds the wrapper and reads the flag. It is never cleared, so later
        // attaches reuse the first wrapper.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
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
     * Creates a new component manager for this Fragment.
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
        // Example: after detach, super.getContext() is null. If the flag is false, this returns
        // null. If it is true, it skips the null return and hands back the wrapper kept from the
        // earlier attach.
        if (super.getContext() == null && !contextFixApplied) {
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
        // Both steps are guarded, so when onAttach(Context) and onAttach(Activity) both run, the
        // wrapper is built once and inject() acts once.
        initializeComponentContext();
        inject();
    }

    // Returns a clone of the LayoutInflater bound to the component Context.
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the inflater's own context, rather than returning componentContext, keeps the
        // inflater's settings while inflated views can still reach the fragment component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((NotesUserActionsFragment_GeneratedInjector) generatedComponent()).injectNotesUserActionsFragment(UnsafeCasts.<NotesUserActionsFragment>unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Same as onAttach(Context), but also checks the fragment is not re-attached to another Activity.
        ContextWrapper componentContext = this.componentContext;
        // Passes on the first attach, when no wrapper exists yet, or when the wrapper leads back
        // to this same activity. A different activity throws IllegalStateException, since the kept
        // wrapper would still point at the old one.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    /**
     * Does no setup itself; unlike the activity bases, injection here is triggered from onAttach.
     */
    Hilt_NotesUserActionsFragment() {
        super();
    }
}
