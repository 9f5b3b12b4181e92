/*
 * Dagger factory for the key string contributed by KeyModule. get and provide both return that
 * string. provide fails through checkNotNullFromProvides if the module returns null.
 * InstanceHolder keeps a single lazily created factory instance.
 */
package ru.pelraro.ui.navigation.shared.uiactionnavigator.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class NavigationEffectsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return (String) Preconditions.checkNotNullFromProvides(NavigationEffectsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The nested holder class is loaded only on first access, so INSTANCE is created at that point.
   */
  private static final class InstanceHolder {
    private static final NavigationEffectsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NavigationEffectsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
