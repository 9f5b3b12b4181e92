/*
 * Builds ClipPlateViewDelegateImpl objects from a ViewGroup the caller supplies, with no state or
 * caching of its own.
 */
package ru.pelraro.clipboard.presentation.plate.delegate;

import android.view.ViewGroup;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClipPlateViewDelegateImpl_Factory {
  public static ClipPlateViewDelegateImpl newInstance(ViewGroup plusAnimationContainer) {
    return new ClipPlateViewDelegateImpl(plusAnimationContainer);
  }

  /**
   * Forwards to the static newInstance, so both entry points construct the delegate the same way.
   */
  public ClipPlateViewDelegateImpl create(ViewGroup plusAnimationContainer) {
    return newInstance(plusAnimationContainer);
  }
}
