/*
 * Implements PlateViewDelegateImplAssistedFactory by passing the caller's ViewGroup straight to
 * ClipPlateViewDelegateImpl_Factory.create and returning the delegate it builds.
 */
package ru.pelraro.clipboard.presentation.plate.delegate;

import android.view.ViewGroup;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class ClipPlateViewDelegateImpl_PlateViewDelegateImplAssistedFactory_Impl implements ClipPlateViewDelegateImpl.PlateViewDelegateImplAssistedFactory {
  private ClipPlateViewDelegateImpl_Factory delegateFactory;

  @Override
  public ClipPlateViewDelegateImpl create(ViewGroup plusAnimationContainer) {
    // That create calls the constructor every time, so each call returns a fresh delegate.
    return delegateFactory.create(plusAnimationContainer);
  }
}
