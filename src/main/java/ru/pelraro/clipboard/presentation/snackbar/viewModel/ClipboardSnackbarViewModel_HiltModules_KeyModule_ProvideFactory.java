/*
 * Exposes the KeyModule name for ClipboardSnackbarViewModel as a Factory<String>. get forwards to
 * provide, which calls KeyModule.getKey and checks the result with
 * Preconditions.checkNotNullFromProvides. A null key would throw when provided instead of being
 * added to the key set.
 */
package ru.pelraro.clipboard.presentation.snackbar.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ClipboardSnackbarViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // getKey returns a fixed string literal, so this check always passes. The cast just gives the
    // checked value back its String type.
    return (String) Preconditions.checkNotNullFromProvides(ClipboardSnackbarViewModel_HiltModules.KeyModule.getKey());
  }

  private static final class InstanceHolder {
    private static final ClipboardSnackbarViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClipboardSnackbarViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
