/*
 * Wraps MiniappViewModel_HiltModules.KeyModule.key in a stateless Factory<String>, tagged with the
 * HiltViewModelMap.KeySet qualifier, so the view model's class name can be added to the key set.
 */
package ru.pelraro.miniapp.presentation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MiniappViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provideKey();
  }

  public static String provideKey() {
    // Because key() returns a string literal, this null check always passes.
    return Preconditions.checkNotNullFromProvides(MiniappViewModel_HiltModules.KeyModule.key());
  }

  private static final class InstanceHolder {
    private static final MiniappViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MiniappViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
