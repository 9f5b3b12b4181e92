/*
 * Builds the SummarizeRepository from six dependencies taken from their providers: a
 * SummarizeChunkInterceptor, a DataManager, a CoroutineDispatcher, Moshi, a Logger and a
 * Configuration. It passes them, in that order, to createSummarizeRepository on the
 * SummarizeModule instance given to the constructor. get() and the static
 * provideSummarizeRepository share one path, so the null check applies to both.
 */
package ru.pelraro.dependencies.summarize;

import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.cmd.server.summarize.SummarizeChunkInterceptor;
import ru.pelraro.data.cmd.server.summarize.SummarizeRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.util.log.Logger;

@DaggerGenerated
@QualifierMetadata("ru.pelraro.dependencies.IO")
@ScopeMetadata
public final class SummarizeModule_ProvideSummarizeRepositoryFactory implements Factory<SummarizeRepository> {
  private final SummarizeModule module;

  private final Provider<SummarizeChunkInterceptor> interceptorProvider;

  private final Provider<DataManager> managerProvider;

  /**
   * The dispatcher is handed straight to the repository; the static method takes it as a plain
   * CoroutineDispatcher, so which dispatcher arrives depends on the provider wired in here.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Configuration> configurationProvider;

  public SummarizeModule_ProvideSummarizeRepositoryFactory(SummarizeModule module,
      Provider<SummarizeChunkInterceptor> interceptorProvider,
      Provider<DataManager> managerProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<Moshi> moshiProvider, Provider<Logger> loggerProvider,
      Provider<Configuration> configurationProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
    this.managerProvider = managerProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.moshiProvider = moshiProvider;
    this.loggerProvider = loggerProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public SummarizeRepository get() {
    // Each get() asks all six providers in argument order and calls the module again. The factory
    // caches nothing, so repeated calls can yield distinct repositories if the module creates new
    // ones.
    return provideSummarizeRepository(module, interceptorProvider.get(), managerProvider.get(), dispatcherProvider.get(), moshiProvider.get(), loggerProvider.get(), configurationProvider.get());
  }

  public static SummarizeRepository provideSummarizeRepository(SummarizeModule instance,
      SummarizeChunkInterceptor interceptor, DataManager manager, CoroutineDispatcher dispatcher,
      Moshi moshi, Logger logger, Configuration configuration) {
    // The argument order must match createSummarizeRepository's parameter list; a null result
    // makes checkNotNullFromProvides throw.
    return (SummarizeRepository) Preconditions.checkNotNullFromProvides(instance.createSummarizeRepository(interceptor, manager, dispatcher, moshi, logger, configuration));
  }
}
