/*
 * Builds TabDefaultRegViewModel from one TabDefaultRegInteractor provider. The constructor and
 * create only keep the provider; get asks it for an interactor each time and passes it to
 * newInstance, which can also be called directly with a ready interactor.
 */
package ru.pelraro.ui.fragments.regtabs.defaulttab;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

/**
 * Creates a new TabDefaultRegViewModel on each get() call.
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
public final class TabDefaultRegViewModel_Factory implements Factory<TabDefaultRegViewModel> {
  private final Provider<TabDefaultRegInteractor> interactorProvider;

  public TabDefaultRegViewModel_Factory(Provider<TabDefaultRegInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public TabDefaultRegViewModel get() {
    // One interactor is requested per view model; whether it is shared depends on how that binding
    // is scoped.
    return newInstance(interactorProvider.get());
  }

  public static TabDefaultRegViewModel_Factory create(Provider<TabDefaultRegInteractor> interactorProvider) {
    return new TabDefaultRegViewModel_Factory(interactorProvider);
  }

  public static TabDefaultRegViewModel newInstance(TabDefaultRegInteractor interactor) {
    return new TabDefaultRegViewModel(interactor);
  }
}
