/*
 * Adapts ExternalAccMigrationViewModel_Factory to ExternalAccMigrationViewModel.Factory, with
 * create(handle) forwarding to the delegate's get(handle). createFactoryProvider builds one
 * adapter and wraps it in InstanceFactory, so the returned provider hands out that same adapter
 * each time. Callers still get a fresh view model from each create call on that adapter.
 */
package ru.pelraro.authorizationsdk.presentation.externalmigration.presentation;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ExternalAccMigrationViewModel_Factory_Impl implements ExternalAccMigrationViewModel.Factory {
  private final ExternalAccMigrationViewModel_Factory delegateFactory;

  ExternalAccMigrationViewModel_Factory_Impl(
      ExternalAccMigrationViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ExternalAccMigrationViewModel create(SavedStateHandle handle) {
    return delegateFactory.get(handle);
  }

  public static Provider<ExternalAccMigrationViewModel.Factory> createFactoryProvider(
      ExternalAccMigrationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ExternalAccMigrationViewModel_Factory_Impl(delegateFactory));
  }
}
