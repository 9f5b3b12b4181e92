/*
 * Connects the mail view fragment to Hilt. It wraps the fragment's context and layout inflater in
 * this fragment's component context, and it injects fields once when the fragment attaches. Both
 * onAttach overloads create the wrapper and call inject; the injected flag makes every later call
 * a no-op. The component is reached by casting this object to GeneratedComponentManagerHolder, so
 * some ancestor has to implement it or the cast throws ClassCastException.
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

import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;

abstract class Hilt_MailViewFragment extends AbstractWebViewHandlerFragment {
    private ContextWrapper componentContext;
    private boolean injected = false;

    private boolean contextFixApplied;

    /**
     * Only the first call builds anything, so the wrapper always holds the first attached context.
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
        // Returns null when detached and the flag is false; otherwise the cached wrapper is
        // returned, even if it wraps a context from an earlier host.
        if (super.getContext() == null && !contextFixApplied) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    protected void inject() {
        if (!injected) {
            // Set before the injector call, so the duplicate call from the other onAttach overload
            // does nothing.
            injected = true;
            MailViewFragment_GeneratedInjector injector = ((MailViewFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
            injector.inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    
    public void onAttach(Context context) {
        // With an activity host, androidx invokes onAttach(Activity) from inside this super call,
        // so setup has normally run by the time it returns.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment receive the component context, so they can be injected
        // from it.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Rejects a repeat attach to another activity with IllegalStateException, since the
        // wrapper is bound to the first one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
