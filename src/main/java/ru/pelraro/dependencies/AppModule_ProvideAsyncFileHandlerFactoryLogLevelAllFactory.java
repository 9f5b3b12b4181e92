/*
 * Supplies an AsyncFileHandlerFactory to Dagger. get() takes MailAppAnalytics from its provider,
 * and provideInstance passes it to the AppModule method, returning the result only if it is
 * non-null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.util.log.AsyncFileHandlerFactory;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AppModule_ProvideAsyncFileHandlerFactoryLogLevelAllFactory implements Factory<AsyncFileHandlerFactory> {
  private Provider<MailAppAnalytics> analyticsProvider;

  @Override
  public AsyncFileHandlerFactory get() {
    return provideInstance(this.analyticsProvider.get());
  }

  /**
   * @see AppModule#provideAsyncFileHandlerFactoryLogLevelAll(MailAppAnalytics)
   * @see Preconditions#f
   */
  public static AsyncFileHandlerFactory provideInstance(MailAppAnalytics analytics) {
    // The module method's result is not cached here; each get() calls it anew with the analytics
    // instance the provider returns at that moment.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE
             .provideAsyncFileHandlerFactoryLogLevelAll(analytics));
  }
}
