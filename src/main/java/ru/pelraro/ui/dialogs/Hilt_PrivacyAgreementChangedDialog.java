/*
 * Adds member injection to a dialog built on AbstractAccessDialogFragment. Instead of a manager of
 * its own, it reaches the component by casting the fragment to GeneratedComponentManagerHolder. It
 * keeps its own context wrapper, fix flag and injected flag, separate from any fields above it.
 * Both onAttach overloads call super first, then build the wrapper once and inject.
 */
package ru.pelraro.ui.dialogs;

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

abstract class Hilt_PrivacyAgreementChangedDialog extends AbstractAccessDialogFragment {
    private ContextWrapper componentContext;

    private boolean contextFixApplied;
    /**
     * Guards this class's inject only; it is independent of any flag a superclass keeps.
     */
    private boolean injected;
    Hilt_PrivacyAgreementChangedDialog() {
        this.injected = false;
    }

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.contextFixApplied) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    protected void inject() {
        // Because this overrides inject, a superclass calling inject also runs this version, and
        // the flag keeps it to one run.
        if (!this.injected) {
            this.injected = true;
            ((PrivacyAgreementChangedDialog_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectPrivacyAgreementChangedDialog((PrivacyAgreementChangedDialog) UnsafeCasts.unsafeCast(this));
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
        // Clones the inflater onto a wrapper built from it, so views inflated for this dialog
        // resolve the fragment's component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A wrapper cached from one activity must not serve another, so a differing activity makes
        // checkState fail.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
