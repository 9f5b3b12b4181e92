/*
 * Builds a LogRepository from the application Context and an AsyncFileHandlerFactory, leaving the
 * construction to AppModule.INSTANCE.createLogRepository.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.log.AsyncFileHandlerFactory;
import ru.pelraro.util.log.LogRepository;

/**
 * The qualifier metadata marks the Context dependency as the Hilt application Context.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideLogHandlerRepositoryFactory implements Factory<LogRepository> {
  private Provider<Context> contextProvider;

  private Provider<AsyncFileHandlerFactory> asyncFileHandlerFactoryProvider;

  @Override
  public LogRepository get() {
    // The Context is fetched before the handler factory because arguments are evaluated left to
    // right. No result is stored, so every call produces a new lookup.
    return provideLogHandlerRepository(contextProvider.get(), asyncFileHandlerFactoryProvider.get());
  }

  public static LogRepository provideLogHandlerRepository(Context context,
      AsyncFileHandlerFactory asyncFileHandlerFactory) {
    // A null from createLogRepository becomes an immediate NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createLogRepository(context, asyncFileHandlerFactory));
  }
}
