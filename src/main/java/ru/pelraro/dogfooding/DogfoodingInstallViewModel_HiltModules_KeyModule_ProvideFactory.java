/*
 * Supplies KeyModule's view-model key under the HiltViewModelMap.KeySet qualifier recorded in
 * QualifierMetadata. create() hands out a single instance from a nested holder class, which the
 * JVM loads on first access, so no locking is needed.
 */
package ru.pelraro.dogfooding;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Supplies the key from KeyModule; every instance returns the same string.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DogfoodingInstallViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // This throws if KeyModule returns null, so a null key can never enter the set.
    return Preconditions.checkNotNullFromProvides(DogfoodingInstallViewModel_HiltModules.KeyModule.provide());
  }

  public static DogfoodingInstallViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final DogfoodingInstallViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DogfoodingInstallViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
