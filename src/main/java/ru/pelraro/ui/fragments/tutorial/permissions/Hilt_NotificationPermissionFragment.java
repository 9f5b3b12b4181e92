/*
 * Hilt base that sits between NotificationPermissionFragment and BasePermissionFragment. Each
 * onAttach overload builds a component-aware context wrapper once and then injects fields, with a
 * flag making injection a one-time step. getContext returns that wrapper rather than the host
 * context. onGetLayoutInflater clones the inflater around a wrapper so views inflated by the
 * fragment can reach its component.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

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

public abstract class Hilt_NotificationPermissionFragment extends BasePermissionFragment {
  /**
   * Built from the first available host context and kept, so every later getContext returns the
   * same wrapper.
   */
  private ContextWrapper componentContext23;

  private boolean contextFixApplied15;

  /**
   * Set before the injector runs, so repeated attach callbacks never inject twice.
   */
  private boolean injected48 = false;

  private void initializeComponentContext() {
    if (componentContext23 == null) {
      componentContext23 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixApplied15 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null only when there is no host context and the stored flag is false. Otherwise the
    // wrapper is built on demand or reused.
    if (super.getContext() == null && !contextFixApplied15) {
      return null;
    }
    initializeComponentContext();
    return componentContext23;
  }

  @Override
  protected void inject() {
    if (!injected48) {
      injected48 = true;
      ((NotificationPermissionFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts
          .unsafeCast(this)).generatedComponent())
          .injectFragment(UnsafeCasts.unsafeCast(this));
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
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = this.componentContext23;
    // Re-attaching to a different activity fails here, because the cached wrapper and the injected
    // objects were made for the first activity.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
