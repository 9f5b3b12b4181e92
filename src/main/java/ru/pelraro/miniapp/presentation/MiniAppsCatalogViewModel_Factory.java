/*
 * Creates MiniAppsCatalogViewModel instances: get() reads the auth interactor and analytics from
 * their providers and passes them to newInstance, which calls the constructor directly.
 */
package ru.pelraro.miniapp.presentation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.miniapp.MiniappAnalytics;
import ru.pelraro.miniapp.interaction.VkAuthInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MiniAppsCatalogViewModel_Factory implements Factory<MiniAppsCatalogViewModel> {
  private Provider<VkAuthInteractor> interactorProvider;

  private Provider<MiniappAnalytics> analyticsProvider;

  @Override
  public MiniAppsCatalogViewModel get() {
    // Each call constructs a new view model, because this factory does no caching.
    return newInstance(interactorProvider.get(), analyticsProvider.get());
  }

  public static MiniAppsCatalogViewModel newInstance(VkAuthInteractor interactor,
      MiniappAnalytics analytics) {
    return new MiniAppsCatalogViewModel(interactor, analytics);
  }
}
