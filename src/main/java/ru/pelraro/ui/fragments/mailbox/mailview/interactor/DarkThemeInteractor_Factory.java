/*
 * Dagger factory that builds a DarkThemeInteractor from a SavedStateHandle alone: get() takes the
 * handle from its provider and newInstance passes it straight to the constructor, with no caching,
 * so each call creates a new interactor.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DarkThemeInteractor_Factory implements Factory<DarkThemeInteractor> {
  private final Provider<SavedStateHandle> handleProvider;

  public DarkThemeInteractor_Factory(Provider<SavedStateHandle> handleProvider) {
    this.handleProvider = handleProvider;
  }

  @Override
  public DarkThemeInteractor get() {
    return newInstance(handleProvider.get());
  }

  public static DarkThemeInteractor newInstance(SavedStateHandle handle) {
    return new DarkThemeInteractor(handle);
  }
}
