/*
 * Builds a FiltersSettingsViewModel for Dagger. get takes one value from each of the three
 * providers and passes them to newInstance, which calls the constructor. The order in get must
 * match the constructor: interactor, dispatcher, then saved-state handle.
 */
package ru.pelraro.filter.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.filter.interactor.FiltersSettingsInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FiltersSettingsViewModel_Factory implements Factory<FiltersSettingsViewModel> {
  private Provider<FiltersSettingsInteractor> interactorProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  private Provider<SavedStateHandle> handleProvider;

  @Override
  public FiltersSettingsViewModel get() {
    return newInstance(interactorProvider.get(), dispatcherProvider.get(), handleProvider.get());
  }

  /**
   * It is static, so code that already holds the three dependencies can build the view model
   * without going through any provider.
   */
  public static FiltersSettingsViewModel newInstance(FiltersSettingsInteractor interactor,
      CoroutineDispatcher dispatcher, SavedStateHandle handle) {
    return new FiltersSettingsViewModel(interactor, dispatcher, handle);
  }
}
