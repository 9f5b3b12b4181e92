/*
 * Dagger factory for KeyModule's key string. Both get() and the static provide() return the
 * module's value after a non-null check, so a null from the module fails at provision time rather
 * than later.
 */
package ru.pelraro.qr_auth.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class QrLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(QrLoginViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final QrLoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QrLoginViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
