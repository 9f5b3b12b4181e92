/*
 * Builds SendAllPongRequestWorker from providers of its dependencies plus the context and
 * parameters WorkManager supplies in get. The data manager, analytics and configuration repository
 * reach the worker as providers, so they are resolved only when the worker calls get on them. Only
 * the SafetyDependenciesProvider is resolved while the worker is built.
 */
package ru.pelraro.util.push;

import android.content.Context;
import androidx.work.WorkerParameters;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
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
public final class SendAllPongRequestWorker_Factory {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  // Supplies the SafetyDependenciesProvider, the one dependency resolved in get rather than passed
  // on as a provider.
  private final Provider<SafetyDependenciesProvider> providerProvider;

  public SendAllPongRequestWorker_Factory(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<SafetyDependenciesProvider> providerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.providerProvider = providerProvider;
  }

  // Each call builds a new worker; providerProvider.get() runs here, so the
  // SafetyDependenciesProvider current at creation time is the one passed to the worker, while the
  // other three stay unresolved.
  public SendAllPongRequestWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, dataManagerProvider, analyticsProvider, configurationRepositoryProvider, providerProvider.get());
  }

  // Static entry point that the component uses; it does the same as the constructor.
  public static SendAllPongRequestWorker_Factory create(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<SafetyDependenciesProvider> providerProvider) {
    return new SendAllPongRequestWorker_Factory(dataManagerProvider, analyticsProvider, configurationRepositoryProvider, providerProvider);
  }

  // Argument order and kinds follow SendAllPongRequestWorker's constructor: context, parameters,
  // three providers, then the SafetyDependenciesProvider instance.
  public static SendAllPongRequestWorker newInstance(Context appContext, WorkerParameters params, Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configurationRepositoryProvider, SafetyDependenciesProvider provider) {
    return new SendAllPongRequestWorker(appContext, params, dataManagerProvider, analyticsProvider, configurationRepositoryProvider, provider);
  }
}
