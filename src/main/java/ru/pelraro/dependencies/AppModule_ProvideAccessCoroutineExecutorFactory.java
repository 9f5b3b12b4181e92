/*
 * Builds an AccessCoroutineExecutor for Dagger from a DataManager and MailAppAnalytics. get()
 * pulls one instance from each provider and passes them to the static provideInstance, which asks
 * the shared AppModule instance to create the executor. Nothing is cached here, so each get()
 * repeats the whole chain.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.interactor.AccessCoroutineExecutor;
import ru.pelraro.logic.content.DataManager;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AppModule_ProvideAccessCoroutineExecutorFactory implements Factory<AccessCoroutineExecutor> {
  private Provider<DataManager> dataManagerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  @Override
  public AccessCoroutineExecutor get() {
    // Java evaluates arguments left to right, so the data manager is fetched before analytics.
    return provideInstance(this.dataManagerProvider.get(), this.analyticsProvider.get());
  }

  /**
   * @see AppModule#createAccessCoroutineExecutor(DataManager, MailAppAnalytics)
   * @see Preconditions#f
   */
  public static AccessCoroutineExecutor provideInstance(DataManager dataManager,
      MailAppAnalytics analytics) {
    // The AppModule.INSTANCE result passes through Preconditions.f before it is returned.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE
             .createAccessCoroutineExecutor(dataManager,
        analytics));
  }
}
