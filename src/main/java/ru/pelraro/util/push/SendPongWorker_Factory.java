/*
 * Builds SendPongWorker from providers of its dependencies plus the context and parameters
 * WorkManager supplies in get. Unlike the pong-to-all factory, it resolves the configuration
 * repository when the worker is built, together with the SafetyDependenciesProvider. The data
 * manager and analytics stay providers that the worker resolves only when it calls get on them.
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
public final class SendPongWorker_Factory {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  // Resolved in get, so the worker receives the repository instance rather than a provider.
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<SafetyDependenciesProvider> providerProvider;

  public SendPongWorker_Factory(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<SafetyDependenciesProvider> providerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.providerProvider = providerProvider;
  }

  // Each call builds a new worker and calls get on the configuration and
  // SafetyDependenciesProvider providers here, at creation time; the data manager and analytics
  // are passed on unresolved.
  public SendPongWorker get(Context context, WorkerParameters workerParameters) {
    return newInstance(context, workerParameters, dataManagerProvider, analyticsProvider, configurationRepositoryProvider.get(), providerProvider.get());
  }

  // Static entry point that the component uses; it does the same as the constructor.
  public static SendPongWorker_Factory create(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<SafetyDependenciesProvider> providerProvider) {
    return new SendPongWorker_Factory(dataManagerProvider, analyticsProvider, configurationRepositoryProvider, providerProvider);
  }

  // Argument order and kinds follow SendPongWorker's constructor: context, parameters, two
  // providers, then the ConfigurationRepository and SafetyDependenciesProvider instances.
  public static SendPongWorker newInstance(Context context, WorkerParameters workerParameters, Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider, ConfigurationRepository configurationRepository, SafetyDependenciesProvider provider) {
    return new SendPongWorker(context, workerParameters, dataManagerProvider, analyticsProvider, configurationRepository, provider);
  }
}
