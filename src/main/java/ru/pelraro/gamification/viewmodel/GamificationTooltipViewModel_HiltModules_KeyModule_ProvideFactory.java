/*
 * Exposes the key-set string from KeyModule.provide as a Dagger Factory. Both get() and the static
 * provideKey return that same class-name string.
 */
package ru.pelraro.gamification.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GamificationTooltipViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provideKey();
  }

  public static String provideKey() {
    // checkNotNullFromProvides throws if provide() returns null; provide returns a constant
    // literal, so this check passes.
    return Preconditions.checkNotNullFromProvides(GamificationTooltipViewModel_HiltModules.KeyModule.provide());
  }

  // Holder class giving one shared factory instance, created when INSTANCE is first accessed.
  private static final class InstanceHolder {
    private static final GamificationTooltipViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GamificationTooltipViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
