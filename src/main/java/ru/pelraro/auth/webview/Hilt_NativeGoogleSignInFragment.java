/*
 * Gives the Google sign-in fragment its Hilt injection on top of BaseAuthFragment. The first
 * attach wraps the host context, after which a fragment-scoped component manager is created on
 * demand and asked to fill the fragment's fields a single time. The same wrapper is returned by
 * getContext and placed into the cloned layout inflater, so lookups from code and from inflated
 * views go through one component. Injection happens only inside onAttach; reaching
 * generatedComponent before that builds the manager without injecting.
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

import ru.pelraro.auth.BaseAuthFragment;

abstract class Hilt_NativeGoogleSignInFragment extends BaseAuthFragment implements GeneratedComponentManagerHolder {
    /**
     * Stays fixed after the first initialization for the fragment's whole life.
     */
    private ContextWrapper componentContext;

    private boolean hasFragmentGetContextFix;

    /**
     * Volatile pairs with the lock below so a manager built on one thread is fully visible on
     * others.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Once true it never resets, so re-attaching keeps the objects from the first injection.
     */
    private boolean injected = false;

    private void initializeComponentContext() {
        // Only the first call does work; both the wrapper and the flag keep those values.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasFragmentGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the unlocked read avoids contention, the locked re-read ensures
        // a single manager.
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
        // Before any initialization the flag is false, so an unattached fragment gets null instead
        // of a wrapper with no base context.
        if (super.getContext() == null && !hasFragmentGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Puts Hilt's factory in front of the default one so injected view models can be created
        // for this fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((NativeGoogleSignInFragment_GeneratedInjector) generatedComponent()).injectNativeGoogleSignInFragment(UnsafeCasts.unsafeCast(this));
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
        // The clone keeps inflation behaviour but swaps in a wrapper that exposes this fragment's
        // component to inflated views.
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // Rejects a second attach from another activity, because the wrapper and the injected
        // fields were bound to the first one.
        Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
