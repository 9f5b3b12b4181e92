/*
 * Implements ReturnWorker's assisted factory by handing the context and worker parameters to
 * ReturnWorker_Factory, which supplies the injected dependencies. createFactoryProvider wraps a
 * single instance of this class in a provider, so each get on that provider returns the same
 * instance.
 */
package ru.pelraro.logic.navigation.restoreauth;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ReturnWorker_AssistedFactory_Impl implements ReturnWorker_AssistedFactory {
  private final ReturnWorker_Factory delegateFactory;

  ReturnWorker_AssistedFactory_Impl(ReturnWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ReturnWorker create(Context p0, WorkerParameters p1) {
    // Only the two runtime arguments come from the caller; everything else the worker needs is
    // filled in by the delegate.
    return delegateFactory.get(p0, p1);
  }

  public static Provider<ReturnWorker_AssistedFactory> createFactoryProvider(ReturnWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ReturnWorker_AssistedFactory_Impl(delegateFactory));
  }
}
