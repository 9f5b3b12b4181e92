/*
 * Exposes KeyModule.provide as a Factory of String so the view-model key can be requested through
 * the graph. get and the static provide both return the same class-name string.
 */
package ru.pelraro.ui.fragments.mailbox.forcecollector;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ForceCollectorCreateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the @Provides method returned null, so a null key never
    // reaches the key set.
    return Preconditions.checkNotNullFromProvides(ForceCollectorCreateViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ForceCollectorCreateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForceCollectorCreateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
