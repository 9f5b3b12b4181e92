/*
 * Dagger-generated factory that builds ReturnWorker instances. The two providers are stored at
 * construction. Each get call resolves the safety dependencies provider afresh, passes the other
 * provider through unresolved, and adds the WorkManager context and parameters.
 */
package ru.pelraro.logic.navigation.restoreauth;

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
public final class ReturnWorker_Factory {

    private Provider provider;

    private Provider safetyDependenciesProvider;

    public static ReturnWorker create(Context context, WorkerParameters workerParameters, Provider provider, SafetyDependenciesProvider safetyDependenciesProvider) {
        return new ReturnWorker(context, workerParameters, provider, safetyDependenciesProvider);
    }

    public ReturnWorker get(Context context, WorkerParameters workerParameters) {
        // The cast expects the provider to yield a SafetyDependenciesProvider; any other type
        // fails here with ClassCastException.
        return ReturnWorker_Factory.create(context, workerParameters, provider, (SafetyDependenciesProvider) safetyDependenciesProvider.get());
    }

    public ReturnWorker_Factory(Provider provider, Provider safetyDependenciesProvider) {
        this.provider = provider;
        this.safetyDependenciesProvider = safetyDependenciesProvider;
    }

    public static ReturnWorker_Factory create(Provider provider, Provider safetyDependenciesProvider) {
        return new ReturnWorker_Factory(provider, safetyDependenciesProvider);
    }
}
