/*
 * Builds DogfoodingViewModel from a coroutine dispatcher and a DogfoodingInteractor, and resolves
 * both inside get(). The empty QualifierMetadata means the dispatcher parameter has no qualifier.
 * It therefore uses the unqualified CoroutineDispatcher binding, not one of the Default, IO or
 * Main qualified ones.
 */
package ru.pelraro.dogfooding;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Creates a new DogfoodingViewModel on each get() call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DogfoodingViewModel_Factory implements Factory<DogfoodingViewModel> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<DogfoodingInteractor> interactorProvider;

  public DogfoodingViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider, Provider<DogfoodingInteractor> interactorProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public DogfoodingViewModel get() {
    // Each call asks the interactor provider again. If the interactor comes from
    // DogfoodingInteractor_Factory, whose ScopeMetadata is empty, each view model gets its own
    // interactor.
    return newInstance(dispatcherProvider.get(), interactorProvider.get());
  }

  public static DogfoodingViewModel_Factory create(Provider<CoroutineDispatcher> dispatcherProvider, Provider<DogfoodingInteractor> interactorProvider) {
    return new DogfoodingViewModel_Factory(dispatcherProvider, interactorProvider);
  }

  public static DogfoodingViewModel newInstance(CoroutineDispatcher dispatcher, DogfoodingInteractor interactor) {
    return new DogfoodingViewModel(dispatcher, interactor);
  }
}
