/*
 * Exposes the RestoreAuthViewModel key string from KeyModule as a Dagger Factory. get() forwards
 * to the static provide(), which adds a non-null check.
 */
package ru.pelraro.auth.consumer;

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
public final class RestoreAuthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    // Holds no state, so every call returns the same constant.
    return provide();
  }

  public static String provide() {
    // Throws NullPointerException if KeyModule.provide returns null and otherwise returns its
    // string unchanged.
    return Preconditions.checkNotNullFromProvides(RestoreAuthViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final RestoreAuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RestoreAuthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
