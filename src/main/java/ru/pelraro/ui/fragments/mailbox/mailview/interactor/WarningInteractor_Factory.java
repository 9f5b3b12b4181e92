/*
 * Supplies WarningInteractor instances to Dagger. Its only dependency is a SharedPreferences
 * provider, which is resolved on each get() and passed through newInstance to the constructor.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class WarningInteractor_Factory implements Factory<WarningInteractor> {
  private final Provider<SharedPreferences> preferencesProvider;

  public WarningInteractor_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public WarningInteractor get() {
    // Fetches the preferences afresh on every call, so each call yields a new interactor unless
    // the component caches the binding.
    return newInstance(preferencesProvider.get());
  }

  public static WarningInteractor newInstance(SharedPreferences preferences) {
    return new WarningInteractor(preferences);
  }
}
