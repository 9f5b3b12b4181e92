/*
 * Creates the AdTrackingRemoteSource from a DataManager and the AdLogger-qualified Logger. get()
 * takes one value from each provider in that order and hands them to the static method, which
 * calls AdDependenciesModule.INSTANCE and turns a null result into a NullPointerException.
 */
package ru.pelraro.dependencies.ad;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.util.log.Logger;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata("ru.pelraro.ads.di.AdLogger")
public final class AdDependenciesModule_ProvideAdTrackingRemoteSourceFactory implements Factory<AdTrackingRemoteSource> {

    private Provider<DataManager> dataManagerProvider;
    /**
     * Must be the Logger bound under AdLogger, as recorded in the qualifier metadata above, not a
     * general Logger.
     */
    private Provider<Logger> loggerProvider;

    @Override
    public AdTrackingRemoteSource get() {
        return provideAdTrackingRemoteSource(dataManagerProvider.get(), loggerProvider.get());
    }

    public static AdTrackingRemoteSource provideAdTrackingRemoteSource(DataManager manager, Logger logger) {
        return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.createAdTrackingRemoteSource(manager, logger));
    }
}
