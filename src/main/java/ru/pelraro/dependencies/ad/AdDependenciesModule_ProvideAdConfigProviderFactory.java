/*
 * Supplies an AdConfigProvider built from the DataManager. get() takes the DataManager from its
 * provider and passes it to the static method, which asks AdDependenciesModule.INSTANCE to create
 * the object.
 */
package ru.pelraro.dependencies.ad;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.model.source.remote.AdConfigProvider;
import ru.pelraro.logic.content.DataManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AdDependenciesModule_ProvideAdConfigProviderFactory implements Factory<AdConfigProvider> {

    private Provider<DataManager> dataManagerProvider;

    @Override
    public AdConfigProvider get() {
        return provideAdConfigProvider(dataManagerProvider.get());
    }

    public static AdConfigProvider provideAdConfigProvider(DataManager manager) {
        // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
        // this method never returns null.
        return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.createAdConfigProvider(manager));
    }
}
