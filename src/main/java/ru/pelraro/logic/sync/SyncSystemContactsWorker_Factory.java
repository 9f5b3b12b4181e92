/*
 * Builds SyncSystemContactsWorker instances for a Context and WorkerParameters from three
 * providers supplied at construction. The get method passes the first two providers through
 * unchanged and resolves only the third, to a SafetyDependenciesProvider, on each call, so every
 * worker receives what that provider returns at that moment. The static createWorker accepts all
 * the pieces directly, so no factory instance is needed.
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
public final class SyncSystemContactsWorker_Factory {
    private Provider innerProvider;
    private Provider secondProvider;
    private Provider safetyDependenciesProvider;

    public static SyncSystemContactsWorker createWorker(Context context, WorkerParameters workerParameters, Provider provider, Provider provider2, SafetyDependenciesProvider depsProvider) {
        return new SyncSystemContactsWorker(context, workerParameters, provider, provider2, depsProvider);
    }

    public SyncSystemContactsWorker get(Context context, WorkerParameters workerParameters) {
        // The cast requires the third provider to yield a SafetyDependenciesProvider, or a
        // ClassCastException is thrown here.
        return createWorker(context, workerParameters, innerProvider, secondProvider, (SafetyDependenciesProvider) safetyDependenciesProvider.get());
    }

    public SyncSystemContactsWorker_Factory(Provider innerProvider, Provider secondProvider, Provider safetyDependenciesProvider) {
        this.innerProvider = innerProvider;
        this.secondProvider = secondProvider;
        this.safetyDependenciesProvider = safetyDependenciesProvider;
    }

    public static SyncSystemContactsWorker_Factory create(Provider innerProvider, Provider secondProvider, Provider safetyDependenciesProvider) {
        return new SyncSystemContactsWorker_Factory(innerProvider, secondProvider, safetyDependenciesProvider);
    }
}
