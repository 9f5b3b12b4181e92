/*
 * Builds LeelooRegistrationInteractorImpl objects: get asks the MailApi provider for a value and
 * passes it to newInstance, which calls the constructor, so each call returns a new interactor.
 */
package ru.pelraro.ui.auth.universal.registration.implementation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.auth.universal.registration.interfaces.MailApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LeelooRegistrationInteractorImpl_Factory implements Factory<LeelooRegistrationInteractorImpl> {
  private Provider<MailApi> apiProvider;

  @Override
  public LeelooRegistrationInteractorImpl get() {
    // The provider is asked on each call, so whether interactors share a MailApi depends on how
    // that provider is scoped.
    return newInstance(apiProvider.get());
  }

  /**
   * Takes the MailApi directly, so a caller that holds one can build the interactor without a
   * provider.
   */
  public static LeelooRegistrationInteractorImpl newInstance(MailApi api) {
    return new LeelooRegistrationInteractorImpl(api);
  }
}
