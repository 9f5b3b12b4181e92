/*
 * Builds the NetworkServiceInterceptorsHolder. get pulls a SummarizeChunkInterceptor from its
 * provider and hands it to the static method. That method asks BaseModule for the holder and
 * rejects a null result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.data.cmd.server.summarize.SummarizeChunkInterceptor;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideNetworkServiceInterceptorsHolderFactory implements Factory<ru.pelraro.util.NetworkServiceInterceptorsHolder> {
  /**
   * Read on every get call, so each holder request looks up the interceptor again; this class
   * keeps no reference to the holder it builds.
   */
  private Provider<SummarizeChunkInterceptor> summarizeChunkInterceptorProvider;

  @Override
  public ru.pelraro.util.NetworkServiceInterceptorsHolder get() {
    return provideNetworkServiceInterceptorsHolder(summarizeChunkInterceptorProvider.get());
  }

  public static ru.pelraro.util.NetworkServiceInterceptorsHolder provideNetworkServiceInterceptorsHolder(
      SummarizeChunkInterceptor summarizeChunkInterceptor) {
    // checkNotNullFromProvides throws NullPointerException if BaseModule returns null, so a null
    // holder never reaches the caller.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideNetworkServiceInterceptorsHolder(summarizeChunkInterceptor));
  }
}
