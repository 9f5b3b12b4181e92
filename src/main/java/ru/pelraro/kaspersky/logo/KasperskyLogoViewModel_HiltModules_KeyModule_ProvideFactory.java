/*
 * Exposes the logo ViewModel's key string to Hilt's key set. get delegates to provideKey, which
 * reads KasperskyLogoViewModel_HiltModules.KeyModule.provide.
 */
package ru.pelraro.kaspersky.logo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provideKey();
  }

  public static String provideKey() {
    // Throws at provision time if the @Provides method returns null, so the key set never holds a
    // null entry.
    return Preconditions.checkNotNullFromProvides(KasperskyLogoViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
