/*
 * Implements SendMailWorker_AssistedFactory by passing the context and worker parameters on to
 * SendMailWorker_Factory.createWorker. createFactoryProvider wraps a single instance of this class
 * in a Provider, so every lookup returns that same factory.
 */
package ru.pelraro.logic.sendmessage;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SendMailWorker_AssistedFactory_Impl implements SendMailWorker_AssistedFactory {
    private final SendMailWorker_Factory factory;

    SendMailWorker_AssistedFactory_Impl(SendMailWorker_Factory factory) {
        this.factory = factory;
    }

    @Override
    public SendMailWorker create(Context context, WorkerParameters workerParameters) {
        return factory.createWorker(context, workerParameters);
    }

    /**
     * The provider always returns the one instance built here around the given delegate.
     */
    public static Provider<SendMailWorker_AssistedFactory> createFactoryProvider(SendMailWorker_Factory delegateFactory) {
        return InstanceFactory.create(new SendMailWorker_AssistedFactory_Impl(delegateFactory));
    }
}
