/*
 * Creates UpdateOrderStatusWorker from a context and worker parameters plus three injected
 * dependencies held as providers. get is the path the assisted factory takes: it passes the data
 * manager and analytics providers through unresolved and resolves only the
 * SafetyDependenciesProvider, so the worker receives that one as an object and the other two as
 * providers.
 */
package ru.pelraro.util.push;

import android.content.Context;
import androidx.work.WorkerParameters;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.utils.SafetyDependenciesProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class UpdateOrderStatusWorker_Factory {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<SafetyDependenciesProvider> providerProvider;

  public UpdateOrderStatusWorker_Factory(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<SafetyDependenciesProvider> providerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.providerProvider = providerProvider;
  }

  public UpdateOrderStatusWorker get(Context context, WorkerParameters workerParameters) {
    // providerProvider.get() runs once for each worker built, at build time; the other two
    // providers are handed over as they are, so when their objects are obtained is up to the
    // worker.
    return newInstance(context, workerParameters, dataManagerProvider, analyticsProvider, providerProvider.get());
  }

  public static UpdateOrderStatusWorker_Factory create(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<SafetyDependenciesProvider> providerProvider) {
    return new UpdateOrderStatusWorker_Factory(dataManagerProvider, analyticsProvider, providerProvider);
  }

  // Takes the safety dependencies already resolved, unlike the data manager and analytics, which
  // stay providers.
  public static UpdateOrderStatusWorker newInstance(Context context, WorkerParameters workerParameters, Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider, SafetyDependenciesProvider provider) {
    return new UpdateOrderStatusWorker(context, workerParameters, dataManagerProvider, analyticsProvider, provider);
  }
}
