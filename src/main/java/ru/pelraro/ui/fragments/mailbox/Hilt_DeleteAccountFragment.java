/*
 * Adds Hilt setup to the delete-account fragment: a component-backed context, an inflater whose
 * views resolve against the fragment's component, and a single field injection during attach. Both
 * onAttach overloads call initializeComponentContext and inject, but each of them acts only the
 * first time. inject reaches the component by casting this object to
 * GeneratedComponentManagerHolder, so an ancestor must implement it or the cast throws
 * ClassCastException.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DeleteAccountFragment extends AbstractAccessFragment {
    private ContextWrapper componentContext;
    private boolean injected = false;

    private boolean contextFixApplied;

    /**
     * Builds the wrapper only once, so it always wraps the context from the first attach.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()); 
        }
    }

    @Override
    public Context getContext() {
        // Returns null while detached if the flag is false; otherwise returns the existing
        // wrapper, even after detach.
        if (super.getContext() == null && !contextFixApplied) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    protected void inject() {
        if (!injected) {
            // Set up front so the second onAttach call does nothing.
            injected = true;
            DeleteAccountFragment_GeneratedInjector injector = ((DeleteAccountFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
            injector.inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    
    public void onAttach(Context context) {
        // For activity hosts, androidx calls onAttach(Activity) from inside this super call, so
        // the wrapper and injection usually exist already.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment look up dependencies through the wrapped context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Attaching again to a different activity from the wrapper's makes checkState throw
        // IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
