/*
 * Base for QrLoginPromoContentFragment that performs Hilt injection. Either onAttach overload
 * builds a ContextWrapper around the host context once. It then injects the fragment through the
 * component of a lazily created FragmentComponentManager, with the injected flag keeping this to a
 * single call. The same wrapper is what getContext() returns, and onGetLayoutInflater() wraps the
 * inflater too, so views see the fragment's component. The ViewModel factory is wrapped so that
 * Hilt-bound view models can be created.
 */
package ru.pelraro.qr_auth.ui.promo;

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

public abstract class Hilt_QrLoginPromoContentFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Stays set once created; onAttach(Activity) uses it to detect a re-attach to a different
   * activity.
   */
  private ContextWrapper contextWrapper;

  /**
   * Decides what getContext() returns once the host context is gone: the old wrapper when true,
   * null when false.
   */
  private boolean contextFixDisabled;

  private volatile FragmentComponentManager componentManagerCache;

  private final Object componentLock = new Object();

  private boolean injected = false;

  Hilt_QrLoginPromoContentFragment() {
    super();
  }

  @Override
  public Context getContext() {
    // Example: before the first attach, both the host context and the wrapper are null and the
    // flag is false, so this returns null.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read from the same host context the wrapper was built on, and never refreshed.
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManagerCache == null) {
      synchronized (componentLock) {
        if (componentManagerCache == null) {
          // Built on first use only; the lock plus second check stops duplicate managers under
          // concurrent calls.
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
      // Set ahead of the call so the second attach callback in the same attach skips injection.
      injected = true;
      ((QrLoginPromoContentFragment_GeneratedInjector) generatedComponent()).injectContentFragment((QrLoginPromoContentFragment) UnsafeCasts.<QrLoginPromoContentFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Builds the wrapper before injecting, so getContext() returns it while the fields are filled.
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater uses a wrapper bound to this fragment, so its component is reachable
    // from inflated views.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Rejects a second attach to a different activity while an old wrapper is held; on the first
    // attach the wrapper is null and the check passes.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt view models come from the fragment component; anything else goes to the default
    // factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
