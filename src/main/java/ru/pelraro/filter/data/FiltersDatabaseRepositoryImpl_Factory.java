/*
 * Builds the filters database repository from a logger, a context and a request arbiter, each
 * taken from its own provider. The qualifier metadata marks the context as the application context
 * and the logger as the database logger, which selects the bindings used.
 */
package ru.pelraro.filter.data;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "ru.pelraro.filter.di.DatabaseLogger"})
@DaggerGenerated
public final class FiltersDatabaseRepositoryImpl_Factory implements Factory<FiltersDatabaseRepositoryImpl> {
  private Provider<Logger> loggerProvider;

  private Provider<Context> contextProvider;

  private Provider<RequestArbiter> arbiterProvider;

  @Override
  public FiltersDatabaseRepositoryImpl get() {
    // Every call asks each provider once and builds a new repository.
    return newInstance(loggerProvider.get(), contextProvider.get(), arbiterProvider.get());
  }

  // Lets a caller build the repository straight from ready values, without providers.
  public static FiltersDatabaseRepositoryImpl newInstance(Logger logger, Context context, RequestArbiter arbiter) {
    return new FiltersDatabaseRepositoryImpl(logger, context, arbiter);
  }
}
