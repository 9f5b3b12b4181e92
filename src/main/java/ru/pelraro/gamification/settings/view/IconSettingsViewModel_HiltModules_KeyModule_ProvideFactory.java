/*
 * Exposes KeyModule's view model key as a Factory of String under the HiltViewModelMap.KeySet
 * qualifier. Both get and the static provide return the key from
 * IconSettingsViewModel_HiltModules.KeyModule after passing it through checkNotNullFromProvides,
 * which throws on null.
 */
package ru.pelraro.gamification.settings.view;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class IconSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(IconSettingsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final IconSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IconSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
