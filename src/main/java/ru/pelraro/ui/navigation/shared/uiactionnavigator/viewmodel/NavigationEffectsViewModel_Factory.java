/*
 * Dagger factory that builds a NavigationEffectsViewModel from a provided
 * NavigationEffectsHandler. create wraps a handler provider. Each get call asks that provider for
 * a handler at that moment and constructs a fresh view model through newInstance, so nothing is
 * cached here.
 */
package ru.pelraro.ui.navigation.shared.uiactionnavigator.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.navigation.shared.uiactionnavigator.NavigationEffectsHandler;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NavigationEffectsViewModel_Factory implements Factory<NavigationEffectsViewModel> {
  private Provider<NavigationEffectsHandler> handlerProvider;

  public NavigationEffectsViewModel_Factory(Provider<NavigationEffectsHandler> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  public static NavigationEffectsViewModel_Factory create(
      Provider<NavigationEffectsHandler> handlerProvider) {
    return new NavigationEffectsViewModel_Factory(handlerProvider);
  }

  /**
   * Lets callers construct the view model directly with a handler they already hold.
   */
  public static NavigationEffectsViewModel newInstance(NavigationEffectsHandler handler) {
    return new NavigationEffectsViewModel(handler);
  }

  @Override
  public NavigationEffectsViewModel get() {
    return newInstance((NavigationEffectsHandler) handlerProvider.get());
  }
}
