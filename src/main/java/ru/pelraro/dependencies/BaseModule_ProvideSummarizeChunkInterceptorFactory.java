/*
 * Supplies the SummarizeChunkInterceptor without any inputs by calling
 * BaseModule.provideSummarizeChunkInterceptor and null-checking the result. The
 * interceptors-holder factory in this package consumes this type through its own provider.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.data.cmd.server.summarize.SummarizeChunkInterceptor;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideSummarizeChunkInterceptorFactory implements Factory<SummarizeChunkInterceptor> {
  @Override
  public SummarizeChunkInterceptor get() {
    return provideSummarizeChunkInterceptor();
  }

  public static SummarizeChunkInterceptor provideSummarizeChunkInterceptor() {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideSummarizeChunkInterceptor());
  }

  /**
   * Holder-class idiom: one stateless factory, created on first access to INSTANCE.
   */
  private static final class InstanceHolder {
    private static final BaseModule_ProvideSummarizeChunkInterceptorFactory INSTANCE = new BaseModule_ProvideSummarizeChunkInterceptorFactory();
  }
}
