/*
 * Gives MailSwipeSortFragment a context that can reach the fragment's Hilt component, and injects
 * its fields when it is attached. Either onAttach overload wraps the host context once, records
 * whether the getContext fix is disabled, then calls inject(). inject() reaches the component
 * through the fragment entry point and fills the MailSwipeSortFragment's fields. getContext and
 * onGetLayoutInflater return wrapped contexts, so inflated views resolve dependencies from the
 * same component.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui;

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

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;

public abstract class Hilt_MailSwipeSortFragment extends AbstractAccessFragment {

    /**
     * Built lazily from the host context and kept after that, which lets onAttach(Activity) tell
     * whether a later attach comes from a different activity.
     */
    private ContextWrapper componentContext;

    private boolean getContextFixDisabled;

    private boolean injected = false;

    /**
     * Only the first call does any work; later calls keep the wrapper and the flag taken from the
     * first host context.
     */
    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Before any attach the flag is still false, so a detached fragment returns null rather
        // than wrapping a null context.
        if (super.getContext() == null && !this.getContextFixDisabled) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    protected void inject() {
        // Both onAttach overloads reach this, so the flag turns every call after the first into a
        // no-op.
        if (!this.injected) {
            this.injected = true;
            ((MailSwipeSortFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMailSwipeSortFragment((MailSwipeSortFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle save) {
        LayoutInflater result = super.onGetLayoutInflater(save);
        // The clone keeps the parent inflater's settings and swaps only its context for a wrapper
        // that can reach the fragment component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails with the given message if the existing wrapper belongs to a different activity, as
        // when a kept instance is attached to a recreated activity.
        Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
