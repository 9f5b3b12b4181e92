/*
 * Turns a logger from its provider into the filter logger through the module companion's
 * provideFiltersLogger. The qualifier metadata lists the filter and base logger qualifiers. A null
 * result throws under Dagger's not-null check.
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
@QualifierMetadata({"ru.pelraro.filter.di.FilterLogger", "ru.pelraro.filter.di.BaseLogger"})
@DaggerGenerated
public final class FiltersViewModelModule_Companion_ProvideFiltersLoggerFactory implements Factory<Logger> {
  private Provider<Logger> loggerProvider;

  @Override
  public Logger get() {
    return proxyProvideFiltersLogger(loggerProvider.get());
  }

  public static Logger proxyProvideFiltersLogger(Logger logger) {
    return Preconditions.checkNotNullFromProvides(FiltersViewModelModule.Companion.provideFiltersLogger(logger));
  }
}
