/*
 * Creates RemoteExecutionWorker instances for WorkManager. The data manager is passed on as its
 * Provider, so the worker decides when to obtain it. The SafetyDependenciesProvider is instead
 * taken from its provider on every get call and handed over as a value.
 */
package ru.pelraro.util.push.remote_exec;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.utils.SafetyDependenciesProvider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class RemoteExecutionWorker_Factory {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<SafetyDependenciesProvider> providerProvider;

  public RemoteExecutionWorker_Factory(Provider<DataManager> dataManagerProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.providerProvider = providerProvider;
  }

  public RemoteExecutionWorker get(Context context, WorkerParameters params) {
    // Each call creates a new worker and asks providerProvider again, so the worker receives
    // whatever that provider returns at creation time.
    return newInstance(context, params, dataManagerProvider, providerProvider.get());
  }

  public static RemoteExecutionWorker_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    return new RemoteExecutionWorker_Factory(dataManagerProvider, providerProvider);
  }

  public static RemoteExecutionWorker newInstance(Context context, WorkerParameters params,
      Provider<DataManager> dataManagerProvider, SafetyDependenciesProvider provider) {
    return new RemoteExecutionWorker(context, params, dataManagerProvider, provider);
  }
}
