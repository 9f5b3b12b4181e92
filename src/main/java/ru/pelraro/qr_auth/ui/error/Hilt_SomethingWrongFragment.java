/*
 * Base fragment that injects SomethingWrongFragment through Hilt. On attach it wraps the host
 * context in a component-aware ContextWrapper. It then asks a lazily created, cached
 * FragmentComponentManager for the fragment component and calls injectFragment on it once.
 * getContext() and onGetLayoutInflater() hand out wrapped contexts, so lookups and views made from
 * this fragment see its component. The default ViewModel factory is wrapped so that Hilt view
 * models can be created here.
 */
package ru.pelraro.qr_auth.ui.error;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SomethingWrongFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Built on the first attach and then kept; onAttach(Activity) compares later attaches against
   * the activity this wrapper belongs to.
   */
  private ContextWrapper contextWrapper;

  /**
   * Matters only when the host context is null: when true, getContext() still returns the stored
   * wrapper instead of null.
   */
  private boolean contextFixDisabled;

  private volatile FragmentComponentManager componentManagerCache;

  private final Object componentLock = new Object();

  private boolean injected = false;

  Hilt_SomethingWrongFragment() {
    super();
  }

  @Override
  public Context getContext() {
    // Example: after detach, super.getContext() is null. With the flag false this returns null,
    // like a plain fragment; with it true, the old wrapper is returned.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read once from the host context, at the same time the wrapper is made.
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManagerCache == null) {
      synchronized (componentLock) {
        if (componentManagerCache == null) {
          // Created at most once per fragment even if two threads race here, because of the second
          // null check under the lock.
          componentManagerCache = createComponentManager();
        }
      }
    }
    return componentManagerCache;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      // Set first because both onAttach overloads can run during a single attach, and only the
      // first should inject.
      injected = true;
      ((SomethingWrongFragment_GeneratedInjector) generatedComponent()).injectFragment((SomethingWrongFragment) UnsafeCasts.<SomethingWrongFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper is built before injection, in the same order as in onAttach(Activity), so
    // getContext() already returns it while fields are filled.
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a wrapper over it, so views inflated for this fragment get a
    // context tied to its component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A fragment kept across a host change would still hold a wrapper for the old activity. This
    // check then throws instead of injecting from the wrong component; a null wrapper means this
    // is the first attach.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets Hilt view models be built from this fragment's component, with the default factory as
    // fallback.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
