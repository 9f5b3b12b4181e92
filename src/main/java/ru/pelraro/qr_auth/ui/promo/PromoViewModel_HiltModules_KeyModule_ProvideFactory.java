/*
 * Dagger factory for PromoViewModel's key string. get() and the static provide() both return
 * KeyModule's value after a non-null check, so a null from the module fails at provision time.
 */
package ru.pelraro.qr_auth.ui.promo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class PromoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PromoViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PromoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PromoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
