/*
 * Gives the fragment its dependencies through Hilt and points its context at the fragment
 * component. Either onAttach overload builds the wrapped context once, then calls inject. inject
 * takes the component from the fragment itself and fills the fragment through
 * FromShortcutToMyselfMailFragment_GeneratedInjector.inject. getContext and onGetLayoutInflater
 * then hand out the wrapped context, so inflated views reach the same component. The wrapper, the
 * context-fix flag and the injected flag are set on first attach and are never reset.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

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

/**
 * Base class that wires Hilt injection into FromShortcutToMyselfMailFragment. The fragment context is wrapped
 * so anything resolved through it reaches the fragment component.
 */
abstract class Hilt_FromShortcutToMyselfMailFragment extends SharingMailFragment {

    private ContextWrapper componentContext;
    private boolean disableGetContextFix;
    private boolean injected = false;

    @Override
    public Context getContext() {
        // Once the fragment is detached, the host context is null. In that case null is returned
        // instead of the stale wrapper, unless the flag read when wrapping turns this off.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    private void initializeComponentContext() {
        // Only the first call wraps. Later attaches keep the first wrapper, and onAttach(Activity)
        // checks the new activity against it.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so the other onAttach overload or a repeated
            // attach does not inject a second time.
            injected = true;
            ((FromShortcutToMyselfMailFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
                    .generatedComponent())
                    .inject(UnsafeCasts.unsafeCast(this));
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
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should"
                        + " not be retained.");
        initializeComponentContext();
        inject();
    }
}
