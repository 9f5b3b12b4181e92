/*
 * Creates the force collector create interactor through a MailsModule object held in a field, not
 * a static singleton. get() hands that stored module and three freshly read provider values (data
 * manager, account manager wrapper, configuration repository) to the static method. That method
 * calls the module's instance method and rejects a null result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.forcecollector.ForceCollectorCreateInteractor;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MailsModule_ProvideForceCollectorCreateInteractorFactory implements Factory<ForceCollectorCreateInteractor> {
  /**
   * This module is the receiver of the provide call and is not obtained from a provider, so every
   * get() uses the same module object.
   */
  private MailsModule mailsModule;

  private Provider<DataManager> dataManagerProvider;

  private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  @Override
  public ForceCollectorCreateInteractor get() {
    return proxyProvideForceCollectorCreateInteractor(mailsModule, dataManagerProvider.get(), accountManagerWrapperProvider.get(), configurationRepositoryProvider.get());
  }

  /**
   * Unlike the other factories, this one takes the module as its first argument. A null module
   * fails on the call with NullPointerException, and a null result fails the same way.
   */
  public static ForceCollectorCreateInteractor proxyProvideForceCollectorCreateInteractor(
      MailsModule instance, DataManager dataManager,
      AccountManagerWrapper accountManagerWrapper, ConfigurationRepository configurationRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideForceCollectorCreateInteractor(dataManager, accountManagerWrapper, configurationRepository));
  }
}
