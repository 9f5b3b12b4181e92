/*
 * Adds SetPinConfirmFragment's own injection layer on top of ValidatePinFragmentBase. It keeps a
 * separate context wrapper built over whatever the superclass's getContext() returns. On attach it
 * injects once through the SetPinConfirmFragment entry point, using the component reached by
 * casting itself to GeneratedComponentManagerHolder.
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

abstract class Hilt_SetPinConfirmFragment extends ValidatePinFragmentBase {

  private ContextWrapper componentContext3;
  private boolean contextReady3;
  private boolean injected7 = false;

  private void initializeComponentContext() {
    // This wrapper is separate from any superclass wrapper and is created once, around the context
    // that super.getContext() returns.
    if (componentContext3 == null) {
      componentContext3 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady3 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextReady3) {
      return null;
    }
    initializeComponentContext();
    return componentContext3;
  }

  @Override
  protected void inject() {
    // Every inject() call in the hierarchy dispatches here, and no super.inject() is made, so this
    // entry point alone performs the injection, at most once.
    if (!injected7) {
      injected7 = true;
      ((SetPinConfirmFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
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
    // The same different-activity check as in the base layers, applied to this layer's wrapper.
    Preconditions.checkState(
        componentContext3 == null
            || FragmentComponentManager.findActivity(componentContext3) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
