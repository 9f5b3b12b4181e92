/*
 * Supplies Hilt wiring for the folders drawer. The context and the inflater are wrapped in this
 * fragment's component context, and its fields are injected once, on attach. Whichever onAttach
 * overload runs first creates the wrapper and injects, and the injected flag makes the other one a
 * no-op. The component comes from casting this object to GeneratedComponentManagerHolder, so an
 * ancestor must implement that interface or the cast throws ClassCastException.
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

import ru.pelraro.ui.fragments.AbstractDialogAccessFragment;

public abstract class Hilt_FoldersDrawer extends AbstractDialogAccessFragment {
    private ContextWrapper componentContext;
    private boolean injected = false;

    private boolean contextFixApplied;

    /**
     * Runs only until a wrapper exists, so later attaches keep the original wrapper.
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
        // Null only when there is no host and the flag is false; after detach with the flag true,
        // the old wrapper is still returned.
        if (super.getContext() == null && !contextFixApplied) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    protected void inject() {
        if (!injected) {
            // Marked before injecting, so the second attach callback skips it.
            injected = true;
            FoldersDrawer_GeneratedInjector injector = ((FoldersDrawer_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
            injector.inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    
    public void onAttach(Context context) {
        // androidx forwards this super call to onAttach(Activity) for activity hosts, so that path
        // usually does the setup first.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries the component context into every view inflated for this
        // drawer.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Re-attaching to a different activity than the wrapper's throws IllegalStateException
        // through checkState.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
