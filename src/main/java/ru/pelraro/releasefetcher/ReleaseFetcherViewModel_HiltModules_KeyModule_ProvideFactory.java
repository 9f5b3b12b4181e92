/*
 * Supplies the ReleaseFetcherViewModel key string for the HiltViewModelMap key set by delegating
 * to KeyModule.provide, which takes no inputs.
 */
package ru.pelraro.releasefetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class ReleaseFetcherViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Throws if KeyModule.provide returns null; otherwise it returns that constant string.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ReleaseFetcherViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holds one shared factory instance, created when this holder class is first initialized.
   */
  private static final class InstanceHolder {
    private static final ReleaseFetcherViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReleaseFetcherViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
