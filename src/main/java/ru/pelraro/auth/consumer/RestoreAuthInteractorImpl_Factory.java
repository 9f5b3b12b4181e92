/*
 * Creates a RestoreAuthInteractorImpl for Dagger. get() reads the RestoreAuthManager provider and
 * passes the value to newInstance, which calls the constructor.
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
public final class RestoreAuthInteractorImpl_Factory implements Factory<RestoreAuthInteractorImpl> {
  private Provider<RestoreAuthManager> managerProvider;

  @Override
  public RestoreAuthInteractorImpl get() {
    // The provider is read on each call, so every call builds a new interactor.
    return newInstance(managerProvider.get());
  }

  public static RestoreAuthInteractorImpl newInstance(RestoreAuthManager manager) {
    return new RestoreAuthInteractorImpl(manager);
  }
}
