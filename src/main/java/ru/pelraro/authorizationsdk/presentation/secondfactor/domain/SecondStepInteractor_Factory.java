/*
 * Supplies SecondStepInteractor instances for injection by resolving a SecondStepRepository from
 * its provider and passing it to the interactor constructor through newInstance.
 */
package ru.pelraro.authorizationsdk.presentation.secondfactor.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.authorizationsdk.presentation.secondfactor.data.SecondStepRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SecondStepInteractor_Factory implements Factory<SecondStepInteractor> {
  private final Provider<SecondStepRepository> repositoryProvider;

  public SecondStepInteractor_Factory(Provider<SecondStepRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SecondStepInteractor get() {
    // Each get() resolves the repository again and constructs a new interactor; whether
    // interactors share a repository depends on the bound provider.
    return newInstance(repositoryProvider.get());
  }

  public static SecondStepInteractor_Factory create(
      Provider<SecondStepRepository> repositoryProvider) {
    return new SecondStepInteractor_Factory(repositoryProvider);
  }

  // Bypasses providers for callers that already hold a concrete repository.
  public static SecondStepInteractor newInstance(SecondStepRepository repository) {
    return new SecondStepInteractor(repository);
  }
}
