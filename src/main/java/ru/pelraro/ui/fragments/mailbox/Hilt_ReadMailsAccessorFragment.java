/*
 * Hooks the mail-reading accessor fragment into Hilt. On attach it wraps the host context once and
 * then injects once, through the component found on this object. getContext and
 * onGetLayoutInflater return wrapped contexts, so lookups through them reach that component; the
 * wrapper and two flags are the state these calls share.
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

abstract class Hilt_ReadMailsAccessorFragment extends HeadersAccessorFragment {
    private ContextWrapper componentContext;
    /**
     * Stores the result of isFragmentGetContextFixDisabled, which getContext reads to decide
     * whether a cached wrapper may outlive the base context.
     */
    private boolean contextFixEnabled;
    private boolean injected = false;

    private void initializeComponentContext() {
        // The wrapper is built only once, so later calls keep the wrapper of the first context
        // seen.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.contextFixEnabled) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            // The cast assumes a superclass implements GeneratedComponentManagerHolder; if none
            // does, it throws ClassCastException before the injector runs. The flag is set before
            // the call, so a failing injection is not retried.
            this.injected = true;
            ((ReadMailsAccessorFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFragment((ReadMailsAccessorFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Fails with IllegalStateException if the activity of the cached wrapper differs from the
        // one now attaching.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
