/*
 * Base fragment-style dialog that injects OnCloseBannerDialog's members through Hilt. Both
 * onAttach overloads call initializeComponentContext and then inject. The first builds, once, a
 * wrapper around the fragment's own context, which getContext then returns. inject casts the
 * fragment component to the generated injector interface and calls injectDialog only once. Layout
 * inflaters are cloned onto the same kind of wrapper, so inflated views can also reach the
 * component. The component manager is created lazily under double-checked locking, and the
 * ViewModel factory is wrapped by Hilt's fragment factory.
 */
package ru.pelraro.ads.ui.folder;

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

import ru.pelraro.ui.alert.BasePopupDialog;

public abstract class Hilt_OnCloseBannerDialog extends BasePopupDialog implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private boolean contextFixEnabled;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void initializeComponentContext() {
    // Runs only once; later calls from onAttach or getContext keep the first wrapper and flag.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Provides this Fragment's {@link FragmentComponentManager}, creating it lazily on first use.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates a new, default fragment component manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // contextFixEnabled is only set after the wrapper exists. So when the fragment has lost its
    // context and the flag is true, the stored wrapper is still returned instead of null.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Injects this dialog's members once.
   */
  protected void inject() {
    // Both onAttach overloads call this; the flag turns every call after the first into a no-op.
    if (!injected) {
      injected = true;
      ((OnCloseBannerDialog_GeneratedInjector) generatedComponent()).injectDialog(UnsafeCasts.unsafeCast(this));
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
    // cloneInContext keeps the inflater's configuration but swaps in a Hilt wrapper context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Verifies that the fragment is not re-attached to a different activity before injecting.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The check runs before initializeComponentContext. On a first attach the wrapper is still
    // null and the check passes; on a later attach the stored wrapper must belong to the same
    // activity instance.
    ContextWrapper wrappedContext = componentContext;
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
