/*
 * Exposes the KeyModule view-model name as a Factory<String>. get forwards to provide, which calls
 * KeyModule.getKey and passes the result through Preconditions.checkNotNullFromProvides. A null
 * key would therefore throw when it is provided, instead of entering the key set.
 */
package ru.pelraro.clipboard.presentation.plate.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ClipboardPlateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // The cast only narrows the checked value back to String. getKey returns a string literal, so
    // the null check always passes here.
    return (String) Preconditions.checkNotNullFromProvides(ClipboardPlateViewModel_HiltModules.KeyModule.getKey());
  }

  private static final class InstanceHolder {
    private static final ClipboardPlateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClipboardPlateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
