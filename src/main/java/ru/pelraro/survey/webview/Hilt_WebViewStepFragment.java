/*
 * Gives WebViewStepFragment its dependency component. On attach it wraps the fragment's context
 * with a component-aware wrapper, lazily builds one FragmentComponentManager, and injects the
 * fragment once through that component's WebViewStepFragment_GeneratedInjector. getContext and the
 * layout inflater both hand out that wrapper, so lookups from the fragment or its inflated views
 * reach the fragment's component.
 */
package ru.pelraro.survey.webview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.survey.SurveyFragment;

/**
 * Base that attaches a fragment-scoped component to WebViewStepFragment; the subclass must be
 * WebViewStepFragment, because inject() casts this to that type.
 */
public abstract class Hilt_WebViewStepFragment extends SurveyFragment implements GeneratedComponentManagerHolder {
    /**
     * Made once, on the first attach or getContext call while a context is present, and kept
     * afterwards.
     */
    private ContextWrapper componentContext;

    /**
     * Holds FragmentGetContextFix.isFragmentGetContextFixDisabled for the attaching context. Once
     * the fragment is detached, getContext uses it to choose between null and the stored wrapper.
     */
    private boolean contextFixApplied;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Double-checked locking on the volatile field keeps concurrent callers to a single manager
     * per fragment.
     */
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no host context and the flag false, null comes back as for a detached fragment.
        // With the flag true, the wrapper made earlier is returned.
        if (super.getContext() == null && !this.contextFixApplied) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The flag stops a second injection when both onAttach overloads run for the same attach.
        if (!injected) {
            injected = true;
            ((WebViewStepFragment_GeneratedInjector) generatedComponent()).injectWebViewStepFragment((WebViewStepFragment) UnsafeCasts.unsafeCast(this));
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
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Cloning with the wrapper makes views inflated by this fragment see the same component
        // context.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Re-attaching is accepted only to the activity the existing wrapper was made from.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
