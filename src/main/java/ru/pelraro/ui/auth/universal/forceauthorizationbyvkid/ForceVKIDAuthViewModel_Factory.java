/*
 * Builds ForceVKIDAuthViewModel objects on request: get asks the interactor provider for a value
 * and passes it to newInstance, which calls the constructor, so each call returns a new view
 * model.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ForceVKIDAuthViewModel_Factory implements Factory<ForceVKIDAuthViewModel> {
  private Provider<ForceVKIDAuthInteractor> interactorProvider;

  @Override
  public ForceVKIDAuthViewModel get() {
    // The provider is asked again on every call, so whether view models share one interactor
    // depends on how that provider is scoped.
    return newInstance(interactorProvider.get());
  }

  /**
   * Takes the interactor directly, so a caller that already holds one can build the view model
   * without a provider.
   */
  public static ForceVKIDAuthViewModel newInstance(ForceVKIDAuthInteractor interactor) {
    return new ForceVKIDAuthViewModel(interactor);
  }
}
