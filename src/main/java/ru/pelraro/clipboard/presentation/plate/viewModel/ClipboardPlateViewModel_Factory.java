/*
 * Supplies ClipboardPlateViewModel through the Factory interface. get forwards to the static
 * newInstance, which calls the no-argument constructor, so every call returns a new view model and
 * this class caches nothing.
 */
package ru.pelraro.clipboard.presentation.plate.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClipboardPlateViewModel_Factory implements Factory<ClipboardPlateViewModel> {
  @Override
  public ClipboardPlateViewModel get() {
    return newInstance();
  }

  public static ClipboardPlateViewModel newInstance() {
    return new ClipboardPlateViewModel();
  }

  private static final class InstanceHolder {
    private static final ClipboardPlateViewModel_Factory INSTANCE = new ClipboardPlateViewModel_Factory();
  }
}
