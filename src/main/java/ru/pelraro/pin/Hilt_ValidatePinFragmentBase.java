/*
 * Adds ValidatePinFragmentBase's injection layer on top of PinFragmentBase. It keeps its own
 * context wrapper over the superclass's getContext() result. On attach it injects once through the
 * ValidatePinFragmentBase entry point, reached by casting itself to
 * GeneratedComponentManagerHolder.
 */
package ru.pelraro.pin;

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

public abstract class Hilt_ValidatePinFragmentBase extends PinFragmentBase {

  private ContextWrapper componentContext2;
  private boolean contextReady2;
  private boolean injected6 = false;

  private void initializeComponentContext() {
    // This wrapper is independent of the superclass wrapper and is built once, around the context
    // that super.getContext() returns.
    if (componentContext2 == null) {
      componentContext2 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady2 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextReady2) {
      return null;
    }
    initializeComponentContext();
    return componentContext2;
  }

  @Override
  protected void inject() {
    // This override does not call super.inject(); a subclass that overrides inject() again
    // replaces this body for every caller.
    if (!injected6) {
      injected6 = true;
      ((ValidatePinFragmentBase_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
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
    // Fails when the fragment is reattached to an activity other than the one this layer's wrapper
    // was built from.
    Preconditions.checkState(
        componentContext2 == null
            || FragmentComponentManager.findActivity(componentContext2) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
