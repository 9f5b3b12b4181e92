/*
 * Hilt base for the promo backdrop with both enable and later choices. On attach it wraps the host
 * context once, lazily builds a fragment component manager under a lock, and injects the subclass
 * through PromoBackdropWithEnableAndLater_GeneratedInjector. An injected flag keeps injection to a
 * single pass across attach callbacks. The context, layout inflater and default ViewModel factory
 * are routed through the wrapper or component, so views and ViewModels resolve Hilt bindings.
 */
package ru.pelraro.kaspersky.promo.backdrop;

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

public abstract class Hilt_PromoBackdropWithEnableAndLater extends BasePromoBackdrop implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  /**
   * Captured with componentContext. When true, getContext keeps handing out the wrapper after the
   * host context has gone.
   */
  private boolean needsContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void initializeComponentContext() {
    // The wrapper is made once; later calls reuse it, which the activity check in
    // onAttach(Activity) depends on.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the unlocked read of the volatile field is fast, and the check
    // inside the lock prevents two managers when threads race.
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
  public Context getContext() {
    // With no host context, this returns null unless needsContextFix is true; in that case it
    // returns the wrapper from the first attach.
    if (super.getContext() == null && !needsContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Puts Hilt's factory in front of the fragment's default one; ViewModels outside Hilt's key
    // set fall through to the default.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // Marked first, so both onAttach overloads can call inject() while the injector still runs
      // just once.
      injected = true;
      PromoBackdropWithEnableAndLater_GeneratedInjector injector = (PromoBackdropWithEnableAndLater_GeneratedInjector) generatedComponent();
      injector.injectPromoBackdropWithEnableAndLater(UnsafeCasts.<PromoBackdropWithEnableAndLater>unsafeCast(this));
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
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater over a Hilt context wrapper, giving inflated views a context that leads
    // back to the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // Fails when the fragment is attached to a second, different activity, because the component
    // and wrapper built for the first host are kept.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
