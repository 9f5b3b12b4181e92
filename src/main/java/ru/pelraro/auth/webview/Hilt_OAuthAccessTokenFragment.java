/*
 * Adds Hilt injection to the OAuth access-token fragment, which extends BaseWebViewFragment.
 * Attaching wraps the host context the first time, a fragment-scoped component manager is built
 * lazily on first use, and the component then sets the fragment's fields exactly once through
 * injectFragment. getContext and onGetLayoutInflater both use the component-aware wrapper, so the
 * fragment's code and its inflated views resolve from the same component. onAttach must run for
 * injection to happen; an early generatedComponent call only creates the manager.
 */
package ru.pelraro.auth.webview;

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

abstract class Hilt_OAuthAccessTokenFragment extends BaseWebViewFragment implements GeneratedComponentManagerHolder {
    // Lazily initialized on attach or on the first getContext call
    private ContextWrapper componentContext;

    /**
     * Read by getContext; stays false until the wrapper is first created.
     */
    private boolean hasFragmentGetContextFix;

    // Holds the scoped dagger Component on which field injection is called
    private volatile FragmentComponentManager componentManager;

    /**
     * Dedicated lock object, so locking here does not contend with other code that synchronizes on
     * the fragment.
     */
    private final Object componentManagerLock = new Object();

    /**
     * Stops inject from running again on later attaches, keeping the first set of injected
     * objects.
     */
    private boolean injected = false;

    /**
     * Stores a context wrapper to pass down to component manager. The value is lazily set when the first onAttach is called.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);

            hasFragmentGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        // Unlocked check for speed, then a locked re-check so at most one manager is created even
        // under concurrent calls.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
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
        // Because the flag starts false, a detached fragment that was never initialized returns
        // null here rather than wrapping a null context.
        if (super.getContext() == null && !hasFragmentGetContextFix) {
            return null;
        }
        // From here the wrapper is created if needed and the same instance is returned on every
        // later call.
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory with Hilt's so view models requested here can receive injected
        // dependencies.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before the component call, so an exception during injection is not
            // followed by a retry on the next attach.
            injected = true;
            ((OAuthAccessTokenFragment_GeneratedInjector) generatedComponent()).injectFragment(UnsafeCasts.unsafeCast(this));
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
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning with the wrapper lets views inflated for this fragment look up the same
        // component.
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // Throws when the stored wrapper belongs to another activity, since the component and
        // injected fields were built for the first host.
        Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
