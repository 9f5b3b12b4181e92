/*
 * Creates a RestoreAuthViewModel for Dagger. get() reads the interactor provider and passes the
 * value to newInstance, which calls the constructor.
 */
package ru.pelraro.auth.consumer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings("unchecked")
public final class RestoreAuthViewModel_Factory implements Factory<RestoreAuthViewModel> {
  private Provider<RestoreAuthInteractor> interactorProvider;

  /**
   * Each call reads the provider again and returns a new view model.
   */
  @Override
  public RestoreAuthViewModel get() {
    return newInstance(interactorProvider.get());
  }

  public static RestoreAuthViewModel newInstance(RestoreAuthInteractor interactor) {
    return new RestoreAuthViewModel(interactor);
  }
}
