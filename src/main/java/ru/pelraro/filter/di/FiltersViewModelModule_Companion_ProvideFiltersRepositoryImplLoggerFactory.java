/*
 * Turns a logger from its provider into the logger for the main repository through the module
 * companion's provideRepositoryLogger. The qualifier metadata lists the repository and base logger
 * qualifiers. Dagger's not-null check makes a null result throw.
 */
package ru.pelraro.filter.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata({"ru.pelraro.filter.di.RepositoryLogger", "ru.pelraro.filter.di.BaseLogger"})
@DaggerGenerated
public final class FiltersViewModelModule_Companion_ProvideFiltersRepositoryImplLoggerFactory implements Factory<Logger> {
  private Provider<Logger> loggerProvider;

  @Override
  public Logger get() {
    return proxyProvideFiltersRepositoryImplLogger(loggerProvider.get());
  }

  public static Logger proxyProvideFiltersRepositoryImplLogger(Logger logger) {
    return Preconditions.checkNotNullFromProvides(FiltersViewModelModule.Companion.provideRepositoryLogger(logger));
  }
}
