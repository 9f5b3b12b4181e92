/*
 * Hilt base for FiltersSettingsFragment. A fragment component manager is made lazily, the base
 * context is wrapped so lookups reach Hilt, and injection runs once from whichever onAttach
 * overload comes first. The wrapper must exist before inject, which both overloads ensure, and the
 * injected flag blocks repeats. getContext, inflated views and the ViewModel factory all pass
 * through Hilt-aware wrappers.
 */
package ru.pelraro.filter.view;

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

public abstract class Hilt_FiltersSettingsFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Created lazily from the first base context and kept, and the onAttach(Activity) check compares
   * later attaches against it.
   */
  private ContextWrapper componentContext;

  private boolean contextFixEnabled;

  /**
   * Volatile because componentManager reads it without the lock before deciding whether to create
   * it.
   */
  private volatile FragmentComponentManager componentManagerInstance;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_FiltersSettingsFragment() {
    super();
  }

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
    // Returns null when there is no base context and the flag is false, so no wrapper is built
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
      // Marked true before injection, so the second onAttach overload or any repeated call skips
      // it.
      injected = true;
      ((FiltersSettingsFragment_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<FiltersSettingsFragment>unsafeCast(this));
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
    // The cloned inflater carries a context wrapping this fragment, which lets views inflated here
    // reach the fragment component.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // Fails when re-attached to a different activity than the one the existing wrapper came from,
    // since the wrapper and injected state belong to the first activity.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
