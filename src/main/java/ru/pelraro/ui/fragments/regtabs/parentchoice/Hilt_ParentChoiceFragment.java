/*
 * Hooks ParentChoiceFragment into Hilt: on attach it wraps the host context, lazily builds a
 * fragment component manager and injects the subclass through the generated injector interface.
 * getContext and onGetLayoutInflater hand out wrappers made by FragmentComponentManager, so
 * lookups and inflated views resolve against the fragment's component. The default view-model
 * factory is also routed through Hilt. The component manager is created once under a lock and
 * shared by generatedComponent and inject, and the injected flag limits injection to one run per
 * instance.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice;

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

public abstract class Hilt_ParentChoiceFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Wrapper around the host context, built on the first attach or the first getContext call
     * while attached; onAttach(Activity) rejects a later attach to a different activity.
     */
    private ContextWrapper componentContext;
    private boolean getContextFixDisabled;
    /**
     * Volatile so the double-checked lock in componentManager publishes a fully built manager to
     * other threads.
     */
    private volatile FragmentComponentManager cachedComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    Hilt_ParentChoiceFragment() {
    }

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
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

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // A detached fragment has no plain context; unless the fix flag is disabled, null is
        // returned instead of the wrapper, and otherwise the wrapper is built if needed and
        // returned.
        if (super.getContext() == null && !getContextFixDisabled) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // Both onAttach overloads can run for one attach, so this guard keeps injection to a
        // single pass.
        if (injected) {
            return;
        }
        injected = true;
        ((ParentChoiceFragment_GeneratedInjector)generatedComponent()).inject(UnsafeCasts.<ParentChoiceFragment>unsafeCast(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned over a component-aware wrapper so views inflated for this
        // fragment see the fragment's component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes when no wrapper exists yet or the wrapper's activity is the one now attaching; a
        // different activity fails the check with the message shown.
        Preconditions.checkState(componentContext == null ||
                FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
