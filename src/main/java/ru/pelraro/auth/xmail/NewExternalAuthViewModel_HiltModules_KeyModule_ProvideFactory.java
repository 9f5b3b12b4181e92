/*
 * Supplies the view-model key string as a Dagger Factory<String> under the HiltViewModelMap.KeySet
 * qualifier. get() goes through provideViewModelKey, which calls KeyModule.provide() and passes
 * the result through checkNotNullFromProvides. A null key therefore fails there instead of being
 * returned.
 */
package ru.pelraro.auth.xmail;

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
public final class NewExternalAuthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provideViewModelKey();
  }

  public static String provideViewModelKey() {
    return Preconditions.checkNotNullFromProvides(NewExternalAuthViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final NewExternalAuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewExternalAuthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
