/*
 * Dagger factory for the StarsViewModel key string added to Hilt's view-model key set. get defers
 * to provideKey, which returns KeyModule.viewModelKey.
 */
package ru.pelraro.survey.stars;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class StarsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provideKey();
  }

  public static String provideKey() {
    // checkNotNullFromProvides would throw on a null result; viewModelKey returns a literal, so
    // the check always passes.
    return Preconditions.checkNotNullFromProvides(StarsViewModel_HiltModules.KeyModule.viewModelKey());
  }

  /**
   * Holder idiom: the single INSTANCE is built only when InstanceHolder is first accessed.
   */
  private static final class InstanceHolder {
    private static final StarsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StarsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
