/*
 * Supplies the key-set string from KeyModule as a Dagger Factory. get() and the static provide()
 * both return it after a non-null check, and no state is kept between calls.
 */
package ru.pelraro.auth.authorizationsdk;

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
public final class LoginActivityAuthorizationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    // Delegates to the static method, so an instance and a direct static call give the same
    // constant.
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides throws NullPointerException if KeyModule.provide returns null and
    // otherwise returns the string unchanged.
    return Preconditions.checkNotNullFromProvides(LoginActivityAuthorizationViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LoginActivityAuthorizationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoginActivityAuthorizationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
