/*
 * Hilt base for the DeleteFilterProgress dialog. It lazily creates a fragment component manager,
 * wraps the fragment's base context so dependencies resolve through it, and injects the fragment
 * on attach. Both onAttach overloads build the context wrapper before calling inject, and the
 * injected flag keeps a repeat from injecting twice. getContext, the layout inflater and the
 * ViewModel factory all go through Hilt-aware wrappers.
 */
package ru.pelraro.filter.view;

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

public abstract class Hilt_DeleteFilterProgress extends BaseCommandCompleteDialog implements GeneratedComponentManagerHolder {
  /**
   * Built once from the base context and then reused, and onAttach(Activity) checks any later
   * attach against the activity it wraps.
   */
  private ContextWrapper componentContext;

  private boolean contextFixEnabled;

  /**
   * Volatile so that the unlocked null check in componentManager sees a fully constructed manager.
   */
  private volatile FragmentComponentManager componentManagerInstance;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Lazily creates the component manager, double-checked under a lock.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManagerInstance == null) {
      synchronized (componentManagerLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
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
    // With no base context and the flag false, this returns null instead of building a wrapper
    // around a null context.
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

  protected void inject() {
    if (!injected) {
      // Set before injecting, so a second call, such as from the other onAttach overload, does
      // nothing.
      injected = true;
      ((DeleteFilterProgress_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<DeleteFilterProgress>unsafeCast(this));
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
    // Inflated views get a context that wraps this fragment, so Hilt can reach the fragment
    // component from a view.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // Throws if the fragment is attached again to a different activity, because the wrapper and
    // component stay bound to the first one.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
