/*
 * Builds SyncCancelledTransactionsWorker instances for a Context and WorkerParameters from three
 * providers supplied at construction. The get method passes the first two providers to the worker
 * unchanged and resolves only the third, to a SafetyDependenciesProvider, on every call, so each
 * worker receives whatever that provider returns at that moment. The static createWorker takes the
 * providers and dependencies directly, so callers can build a worker without a factory instance.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.utils.SafetyDependenciesProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SyncCancelledTransactionsWorker_Factory {
    private Provider innerProvider;
    private Provider secondProvider;
    private Provider safetyDependenciesProvider;

    public static SyncCancelledTransactionsWorker createWorker(Context context, WorkerParameters workerParameters, Provider provider, Provider provider2, SafetyDependenciesProvider depsProvider) {
        return new SyncCancelledTransactionsWorker(context, workerParameters, provider, provider2, depsProvider);
    }

    public SyncCancelledTransactionsWorker get(Context context, WorkerParameters workerParameters) {
        // The cast assumes the third provider yields a SafetyDependenciesProvider; any other type
        // fails here with ClassCastException, not when the factory is constructed.
        return createWorker(context, workerParameters, innerProvider, secondProvider, (SafetyDependenciesProvider) safetyDependenciesProvider.get());
    }

    public SyncCancelledTransactionsWorker_Factory(Provider innerProvider, Provider secondProvider, Provider safetyDependenciesProvider) {
        this.innerProvider = innerProvider;
        this.secondProvider = secondProvider;
        this.safetyDependenciesProvider = safetyDependenciesProvider;
    }

    public static SyncCancelledTransactionsWorker_Factory create(Provider innerProvider, Provider secondProvider, Provider safetyDependenciesProvider) {
        return new SyncCancelledTransactionsWorker_Factory(innerProvider, secondProvider, safetyDependenciesProvider);
    }
}
