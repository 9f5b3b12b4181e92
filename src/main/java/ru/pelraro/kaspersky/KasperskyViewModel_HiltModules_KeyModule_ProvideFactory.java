/*
 * Supplies KasperskyViewModel's key string for Hilt's ViewModel key set. get and provideKey both
 * return the value of KasperskyViewModel_HiltModules.KeyModule.provide.
 */
package ru.pelraro.kaspersky;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class KasperskyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provideKey();
  }

  public static String provideKey() {
    // checkNotNullFromProvides throws if the @Provides method returns null, so a null never
    // reaches the key set.
    return Preconditions.checkNotNullFromProvides(KasperskyViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final KasperskyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KasperskyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
