/*
 * Supplies the ConfirmMarkSpamViewModel key string as a Dagger Factory<String> qualified with
 * HiltViewModelMap.KeySet. Both get() and the static provide() return KeyModule.provide() after
 * checkNotNullFromProvides verifies it is not null.
 */
package ru.pelraro.ui.dialogs.spam;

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
    "KotlinInternalInJava"
})
public final class ConfirmMarkSpamViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ConfirmMarkSpamViewModel_HiltModules.KeyModule.provide());
  }

  // The holder class defers creating the shared factory instance until INSTANCE is first read.
  private static final class InstanceHolder {
    private static final ConfirmMarkSpamViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConfirmMarkSpamViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
