package ru.pelraro.logic.sendmessage;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;

/**
 * Passes the context and worker parameters straight to SendMailWorker_Factory, which supplies the
 * injected dependencies.
 */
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
}
