/*
 * Base fragment that injects TabChildRegFragment on top of RegistrationLibverifyFragment. It
 * creates no component manager of its own: inject casts this fragment to
 * GeneratedComponentManagerHolder, so the superclass chain must supply generatedComponent. It
 * overrides the parent's inject with its own once-only flag and wraps the context and layout
 * inflater so lookups reach the fragment component.
 */
package ru.pelraro.ui.fragments.regtabs.childtab;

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

import ru.pelraro.ui.fragments.RegistrationLibverifyFragment;

public abstract class Hilt_TabChildRegFragment extends RegistrationLibverifyFragment {
    private ContextWrapper componentContext;
    private boolean contextFixDisabled;
    private boolean injected = false;

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // After detach super.getContext() is null, and null is returned unless the get-context fix
        // is disabled for the host.
        if (super.getContext() == null && !this.contextFixDisabled) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    protected void inject() {
        // Both onAttach overloads call inject, and the flag keeps injection to one run per
        // instance.
        if (!this.injected) {
            this.injected = true;
            ((TabChildRegFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectTabChildRegFragment((TabChildRegFragment) UnsafeCasts.unsafeCast(this));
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
        // Fails fast when the fragment is attached again to a different activity while still
        // holding the old wrapper.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
