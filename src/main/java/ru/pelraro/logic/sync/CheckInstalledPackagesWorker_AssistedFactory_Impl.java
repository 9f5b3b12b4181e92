/*
 * Creates CheckInstalledPackagesWorker when Hilt's worker factory asks for it. The Context and
 * WorkerParameters from WorkManager go unchanged to CheckInstalledPackagesWorker_Factory, which
 * supplies the injected dependencies and returns the new worker.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class CheckInstalledPackagesWorker_AssistedFactory_Impl implements CheckInstalledPackagesWorker_AssistedFactory {
  private final CheckInstalledPackagesWorker_Factory delegateFactory;

  CheckInstalledPackagesWorker_AssistedFactory_Impl(CheckInstalledPackagesWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Each call returns a new worker from the delegate, with p0 and p1 passed in the same order.
   */
  @Override
  public CheckInstalledPackagesWorker create(Context p0, WorkerParameters p1) {
    return delegateFactory.get(p0, p1);
  }

  /**
   * The provider holds one instance, so the same assisted factory is handed out each time.
   */
  public static Provider<CheckInstalledPackagesWorker_AssistedFactory> createFactoryProvider(CheckInstalledPackagesWorker_Factory delegateFactory) {
    return InstanceFactory.create(new CheckInstalledPackagesWorker_AssistedFactory_Impl(delegateFactory));
  }
}
