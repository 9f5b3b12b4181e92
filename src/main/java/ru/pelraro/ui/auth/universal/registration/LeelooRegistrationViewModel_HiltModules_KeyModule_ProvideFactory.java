/*
 * Provides the LeelooRegistrationViewModel key string as a factory. get calls the static provide,
 * which returns KeyModule.provide after a null check, so a null key would fail here instead of
 * reaching the key set.
 */
package ru.pelraro.ui.auth.universal.registration;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LeelooRegistrationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides throws on a null result from the @Provides method;
    // KeyModule.provide returns a string literal, so this passes.
    return Preconditions.checkNotNullFromProvides(LeelooRegistrationViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holds one shared factory instance, created when the holder class is first loaded.
   */
  private static final class InstanceHolder {
    private static final LeelooRegistrationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LeelooRegistrationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
