package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.utils.SafetyDependenciesProvider;

/**
 * Factory for a worker built at run time: Context and WorkerParameters come per call, the rest
 * from providers.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PushTokenCheckWorker_Factory {
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<SafetyDependenciesProvider> providerProvider;

    public PushTokenCheckWorker_Factory(Provider<DataManager> dataManagerProvider,
            Provider<SafetyDependenciesProvider> providerProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.providerProvider = providerProvider;
    }

    public static PushTokenCheckWorker_Factory create(Provider<DataManager> dataManagerProvider,
            Provider<SafetyDependenciesProvider> providerProvider) {
        return new PushTokenCheckWorker_Factory(dataManagerProvider, providerProvider);
    }

    public static PushTokenCheckWorker newInstance(Context context, WorkerParameters parameters,
            Provider<DataManager> dataManagerProvider, SafetyDependenciesProvider provider) {
        return new PushTokenCheckWorker(context, parameters, dataManagerProvider, provider);
    }

    public PushTokenCheckWorker get(Context context, WorkerParameters parameters) {
        // The DataManager provider is handed over unresolved; SafetyDependenciesProvider is
        // resolved anew on every get call.
        return newInstance(context, parameters, dataManagerProvider, providerProvider.get());
    }
}
