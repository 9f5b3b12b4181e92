/*
 * Gives the drawer fragment a Hilt component context for getContext and for inflation, and
 * performs field injection once, during attach. The first onAttach to run creates the wrapper and
 * injects, and the injected flag turns every later inject call into a no-op. inject casts this
 * object to GeneratedComponentManagerHolder to reach the component, so an ancestor must implement
 * that interface or a ClassCastException follows.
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

public abstract class Hilt_AccountsDrawer extends AbstractDialogAccessFragment {
    private ContextWrapper componentContext;
    private boolean injected = false;

    private boolean contextFixApplied;

    /**
     * Runs its body only while no wrapper exists, so the first attached context is kept for the
     * fragment's lifetime.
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
        // Returns null only when there is no host and the flag read during setup is false; in
        // every other case the cached wrapper comes back, even after detach.
        if (super.getContext() == null && !contextFixApplied) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    protected void inject() {
        if (!injected) {
            // Flipped first so that the second onAttach overload does not inject again.
            injected = true;
            AccountsDrawer_GeneratedInjector injector = ((AccountsDrawer_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
            injector.injectAccountsDrawer(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    
    public void onAttach(Context context) {
        // Through androidx this super call normally triggers onAttach(Activity) first, which has
        // already set up the wrapper and injected.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflating through this clone lets views reach the fragment's component instead of the
        // activity's.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Re-attaching is allowed only to the activity behind the existing wrapper; a different
        // one fails checkState with IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
