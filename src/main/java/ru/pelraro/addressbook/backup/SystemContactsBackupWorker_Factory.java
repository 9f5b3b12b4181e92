/*
 * Builds SystemContactsBackupWorker instances for Dagger. Each worker gets its own Context and
 * WorkerParameters, passed to get, plus three providers fixed when the factory is built. create or
 * the constructor stores the providers. get then forwards the first two providers as they are,
 * resolves only the third, and builds the worker through newInstance, which calls the worker
 * constructor directly.
 */
package ru.pelraro.addressbook.backup;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.utils.SafetyDependenciesProvider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SystemContactsBackupWorker_Factory {
    /**
     * Untyped providers that are handed on to the worker as providers, so nothing is fetched from
     * them here.
     */
    private Provider firstDependencyProvider;
    private Provider secondDependencyProvider;
    private Provider<SafetyDependenciesProvider> safetyDependenciesProvider;

    public static SystemContactsBackupWorker newInstance(Context context, WorkerParameters workerParams, Provider firstDependencyProvider, Provider secondDependencyProvider, SafetyDependenciesProvider safetyDependenciesProvider) {
        return new SystemContactsBackupWorker(context, workerParams, firstDependencyProvider, secondDependencyProvider, safetyDependenciesProvider);
    }

    public SystemContactsBackupWorker get(Context context, WorkerParameters workerParams) {
        // safetyDependenciesProvider.get() runs on every call, so each worker receives whatever
        // that provider yields at that moment rather than a value captured once by the factory.
        return newInstance(context, workerParams, this.firstDependencyProvider, this.secondDependencyProvider, this.safetyDependenciesProvider.get());
    }

    public SystemContactsBackupWorker_Factory(Provider firstDependencyProvider, Provider secondDependencyProvider, Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
        this.firstDependencyProvider = firstDependencyProvider;
        this.secondDependencyProvider = secondDependencyProvider;
        this.safetyDependenciesProvider = safetyDependenciesProvider;
    }

    /**
     * Same as the constructor; no provider is read until get is called.
     */
    public static SystemContactsBackupWorker_Factory create(Provider firstDependencyProvider, Provider secondDependencyProvider, Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
        return new SystemContactsBackupWorker_Factory(firstDependencyProvider, secondDependencyProvider, safetyDependenciesProvider);
    }
}
