/*
 * Exposes KeyModule.key as a stateless Factory<String>, so the class-name key of
 * MiniAppsCatalogViewModel can join the set qualified by HiltViewModelMap.KeySet.
 */
package ru.pelraro.miniapp.presentation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MiniAppsCatalogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provideKey();
  }

  public static String provideKey() {
    // The module returns a constant literal, so this null check can never throw for the current
    // key.
    return Preconditions.checkNotNullFromProvides(MiniAppsCatalogViewModel_HiltModules.KeyModule.key());
  }

  private static final class InstanceHolder {
    private static final MiniAppsCatalogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MiniAppsCatalogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
