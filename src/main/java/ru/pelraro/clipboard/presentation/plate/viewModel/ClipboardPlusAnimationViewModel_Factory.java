/*
 * Supplies ClipboardPlusAnimationViewModel through the Factory interface. get forwards to the
 * static newInstance, which calls the no-argument constructor, so each request builds a separate
 * view model and nothing is shared or cached here.
 */
package ru.pelraro.clipboard.presentation.plate.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClipboardPlusAnimationViewModel_Factory implements Factory<ClipboardPlusAnimationViewModel> {
  @Override
  public ClipboardPlusAnimationViewModel get() {
    return newInstance();
  }

  public static ClipboardPlusAnimationViewModel newInstance() {
    return new ClipboardPlusAnimationViewModel();
  }

  private static final class InstanceHolder {
    private static final ClipboardPlusAnimationViewModel_Factory INSTANCE = new ClipboardPlusAnimationViewModel_Factory();
  }
}
