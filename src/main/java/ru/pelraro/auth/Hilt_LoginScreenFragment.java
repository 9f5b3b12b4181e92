/*
 * Hilt layer for LoginScreenFragment, stacked on BaseLoginScreenFragment. It keeps its own
 * wrapper, context flag and injected marker, suffixed 2 and separate from the parent's. On attach
 * it builds the wrapper and injects through the component this fragment exposes as a
 * GeneratedComponentManagerHolder. getContext and the inflater hand out its own wrappers.
 */
package ru.pelraro.auth;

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

abstract class Hilt_LoginScreenFragment extends BaseLoginScreenFragment  {
  private ContextWrapper contextWrapper2;
  /**
   * Set from the FragmentGetContextFix flag; when true, getContext keeps returning the wrapper
   * after the super context is gone.
   */
  private boolean componentContextFix2;

  private boolean injected2 = false;

  private void initializeComponentContext() {
    // Runs only while no wrapper exists; later calls keep the first wrapper and flag.
    if (contextWrapper2 == null) {
      contextWrapper2 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      componentContextFix2 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }
  
  @Override
  public Context getContext() {
    // A null super context with the flag off returns null instead of the earlier wrapper.
    if (super.getContext() == null && !componentContextFix2) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper2;
  }

  @Override
  protected void inject() {
    if (!injected2) {
      injected2 = true;
      // Cast to the corresponding injector interfaces and call the injection method.
      ((LoginScreenFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).inject((LoginScreenFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // If super.onAttach already triggered inject, the injected2 guard stops the call below from
    // injecting twice.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = contextWrapper2;
    // Fails when a wrapper already exists for a different activity, that is, when the same
    // fragment instance is attached to a new activity.
    Preconditions.checkState(wrappedActivity == null
                || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
