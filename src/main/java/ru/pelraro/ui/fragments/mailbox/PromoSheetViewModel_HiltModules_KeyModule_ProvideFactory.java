/*
 * Supplies the PromoSheetViewModel key string as a Dagger Factory. Both get and the static
 * provideClassName route to KeyModule.provide, and the result passes through a not-null check that
 * throws if the module returns null.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class PromoSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provideClassName();
  }

  public static String provideClassName() {
    return Preconditions.checkNotNullFromProvides(PromoSheetViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Nested holder whose single instance is built only when the holder class is first touched, by
   * the JVM's class-initialisation rules.
   */
  private static final class InstanceHolder {
    private static final PromoSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PromoSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
