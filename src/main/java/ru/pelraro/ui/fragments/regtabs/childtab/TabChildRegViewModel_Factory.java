/*
 * Builds TabChildRegViewModel from two providers, one for the interactor and one for the
 * age-below-14 use case. The constructor and create only store the providers, so nothing is
 * resolved until get runs; get then pulls one value from each provider in constructor order and
 * hands both to newInstance.
 */
package ru.pelraro.ui.fragments.regtabs.childtab;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

/**
 * Creates a new TabChildRegViewModel on each get() call.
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
public final class TabChildRegViewModel_Factory implements Factory<TabChildRegViewModel> {
  private final Provider<ChildTabInteractor> interactorProvider;

  private final Provider<IsAgeBelow14UseCase> isAgeBelow14UseCaseProvider;

  public TabChildRegViewModel_Factory(Provider<ChildTabInteractor> interactorProvider, Provider<IsAgeBelow14UseCase> isAgeBelow14UseCaseProvider) {
    this.interactorProvider = interactorProvider;
    this.isAgeBelow14UseCaseProvider = isAgeBelow14UseCaseProvider;
  }

  @Override
  public TabChildRegViewModel get() {
    // Each provider is asked once per get, so whether the view models share dependencies depends
    // on how those bindings are scoped.
    return newInstance(interactorProvider.get(), isAgeBelow14UseCaseProvider.get());
  }

  public static TabChildRegViewModel_Factory create(Provider<ChildTabInteractor> interactorProvider, Provider<IsAgeBelow14UseCase> isAgeBelow14UseCaseProvider) {
    return new TabChildRegViewModel_Factory(interactorProvider, isAgeBelow14UseCaseProvider);
  }

  // Static, so a view model can be built from ready values without any providers.
  public static TabChildRegViewModel newInstance(ChildTabInteractor interactor, IsAgeBelow14UseCase isAgeBelow14UseCase) {
    return new TabChildRegViewModel(interactor, isAgeBelow14UseCase);
  }
}
