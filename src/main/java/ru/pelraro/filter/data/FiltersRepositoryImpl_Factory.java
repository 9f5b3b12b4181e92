/*
 * Builds the main filters repository from nine dependencies, each pulled from its own provider.
 * Among them are a database repository and a memory cache repository, taken by their interface
 * types, along with the data manager, request arbiter, analytics, mailbox context provider and
 * resource observable. The qualifier metadata selects the application context and the repository
 * logger. Every get call builds a new repository.
 */
package ru.pelraro.filter.data;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContextProvider;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "ru.pelraro.filter.di.RepositoryLogger"})
@DaggerGenerated
public final class FiltersRepositoryImpl_Factory implements Factory<FiltersRepositoryImpl> {
  private Provider<Context> contextProvider;

  private Provider<Logger> loggerProvider;

  private Provider<DataManager> dataManagerProvider;

  private Provider<RequestArbiter> arbiterProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<FiltersDatabaseRepository> databaseRepositoryProvider;

  private Provider<FiltersMemoryCacheRepository> memoryCacheRepositoryProvider;

  private Provider<MailboxContextProvider> mailboxProvider;

  private Provider<ResourceObservable> resourceObservableProvider;

  @Override
  public FiltersRepositoryImpl get() {
    // Each provider is asked once per call, in the order of newInstance's parameters.
    return newInstance(contextProvider.get(), loggerProvider.get(), dataManagerProvider.get(), arbiterProvider.get(), analyticsProvider.get(), databaseRepositoryProvider.get(), memoryCacheRepositoryProvider.get(), mailboxProvider.get(), resourceObservableProvider.get());
  }

  // Takes the dependencies in the constructor's own order and passes them straight through.
  public static FiltersRepositoryImpl newInstance(Context context, Logger logger, DataManager dataManager, RequestArbiter arbiter, MailAppAnalytics analytics, FiltersDatabaseRepository databaseRepository, FiltersMemoryCacheRepository memoryCacheRepository, MailboxContextProvider mailbox, ResourceObservable resourceObservable) {
    return new FiltersRepositoryImpl(context, logger, dataManager, arbiter, analytics, databaseRepository, memoryCacheRepository, mailbox, resourceObservable);
  }
}
