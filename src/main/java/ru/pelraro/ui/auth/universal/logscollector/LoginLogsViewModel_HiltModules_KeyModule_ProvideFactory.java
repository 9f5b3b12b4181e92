/*
 * Exposes the LoginLogsViewModel key string as a factory. Both get and the static provide return
 * KeyModule.provide after a null check, so a null key would fail here instead of being added to
 * the key set.
 */
package ru.pelraro.ui.auth.universal.logscollector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LoginLogsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // The null check throws only if the @Provides method returns null; KeyModule.provide returns a
    // literal, so it passes.
    return Preconditions.checkNotNullFromProvides(LoginLogsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Keeps one shared factory instance, created when this holder class is first loaded.
   */
  private static final class InstanceHolder {
    private static final LoginLogsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoginLogsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
