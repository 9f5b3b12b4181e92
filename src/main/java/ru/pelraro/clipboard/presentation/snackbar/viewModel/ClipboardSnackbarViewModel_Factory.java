/*
 * Supplies ClipboardSnackbarViewModel through the Factory interface. get forwards to the static
 * newInstance, which calls the no-argument constructor, so every request returns a new view model
 * and nothing is retained here.
 */
package ru.pelraro.clipboard.presentation.snackbar.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClipboardSnackbarViewModel_Factory implements Factory<ClipboardSnackbarViewModel> {
  @Override
  public ClipboardSnackbarViewModel get() {
    return newInstance();
  }

  public static ClipboardSnackbarViewModel newInstance() {
    return new ClipboardSnackbarViewModel();
  }

  private static final class InstanceHolder {
    private static final ClipboardSnackbarViewModel_Factory INSTANCE = new ClipboardSnackbarViewModel_Factory();
  }
}
