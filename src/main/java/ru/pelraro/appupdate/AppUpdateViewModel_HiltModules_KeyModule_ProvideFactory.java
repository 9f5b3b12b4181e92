/*
 * Supplies the Hilt key-set string for AppUpdateViewModel by calling KeyModule.provide and
 * rejecting a null result with a NullPointerException.
 */
package ru.pelraro.appupdate;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AppUpdateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return newInstance();
  }

  public static String newInstance() {
    return Preconditions.checkNotNullFromProvides(AppUpdateViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Single factory instance, created when this holder class is first initialized; the factory
     * keeps no state, so one copy can be shared.
     */
    private static final AppUpdateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppUpdateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
