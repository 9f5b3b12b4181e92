/*
 * Dagger factory for the String key that Hilt's view-model key set uses for
 * LocalPermissionViewModel. Both get() and the static provideKey() return the value from the key
 * module's provide().
 */
package ru.pelraro.ui.fragments.view;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LocalPermissionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  private static final class InstanceHolder {
    private static final LocalPermissionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LocalPermissionViewModel_HiltModules_KeyModule_ProvideFactory();
  }

  @Override
  public String get() {
    return provideKey();
  }

  public static String provideKey() {
    // checkNotNullFromProvides throws when provide() returns null, so a null key never reaches the
    // graph.
    return Preconditions.checkNotNullFromProvides(LocalPermissionViewModel_HiltModules.KeyModule.provide());
  }
}
