/*
 * Wires the mail list fragment into Hilt. Its context and inflater are wrapped in this fragment's
 * component context, and its fields are injected once through injectInto when it attaches. Both
 * onAttach overloads run the same setup, guarded so that only the first one has any effect. The
 * component is reached by casting this object to GeneratedComponentManagerHolder, so an ancestor
 * must implement it or the cast throws ClassCastException.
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

public abstract class Hilt_MailsFragment extends BaseAdvertisingWithSnackBarFragment {
    private ContextWrapper componentContext;
    private boolean injected = false;

    private boolean contextFixApplied;

    /**
     * The wrapper is created once and kept, so it reflects the first attached context.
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
        // Null comes back only when there is no host and the flag is false; otherwise the cached
        // wrapper is returned, even after detach.
        if (super.getContext() == null && !contextFixApplied) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    protected void inject() {
        if (!injected) {
            // Marked before injecting, so the second onAttach callback does not inject again.
            injected = true;
            MailsFragment_GeneratedInjector injector = ((MailsFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
            injector.injectInto(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    
    public void onAttach(Context context) {
        // For activity hosts, androidx calls onAttach(Activity) within this super call, which
        // normally performs the setup first.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflating through this clone lets the fragment's views be injected from its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // checkState throws IllegalStateException if the fragment attaches to an activity other
        // than the one its wrapper was built from.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
