/*
 * Builds a DeleteFilterViewModel for Dagger. get pulls one value from each of the four providers
 * and passes them to newInstance, which calls the view model constructor. The argument order in
 * get must match the constructor: interactor, analytics, dispatcher, then saved-state handle.
 */
package ru.pelraro.filter.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.filter.interactor.DeleteFilterInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeleteFilterViewModel_Factory implements Factory<DeleteFilterViewModel> {
  private Provider<DeleteFilterInteractor> interactorProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  private Provider<SavedStateHandle> handleProvider;

  @Override
  public DeleteFilterViewModel get() {
    // Each call asks every provider again. Whether those parts are shared between view models
    // therefore depends on how the providers are scoped.
    return newInstance(interactorProvider.get(), analyticsProvider.get(), dispatcherProvider.get(), handleProvider.get());
  }

  public static DeleteFilterViewModel newInstance(DeleteFilterInteractor interactor,
      MailAppAnalytics analytics, CoroutineDispatcher dispatcher, SavedStateHandle handle) {
    return new DeleteFilterViewModel(interactor, analytics, dispatcher, handle);
  }
}
