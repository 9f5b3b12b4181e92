/*
 * Supplies the AdvertisingInfoProvider bound under the GoogleAdvertisingInfo qualifier, created
 * from the application Context by
 * AdDependenciesModule.INSTANCE.createGoogleAdvertisingInfoProvider; a null result raises a
 * NullPointerException.
 */
package ru.pelraro.dependencies.ad;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.AdvertisingInfoProvider;

@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "ru.pelraro.dependencies.ad.GoogleAdvertisingInfo"})
@DaggerGenerated
public final class AdDependenciesModule_ProvideGoogleAdvertisingInfoProviderFactory implements Factory<AdvertisingInfoProvider> {

    private Provider<Context> contextProvider;

    @Override
    public AdvertisingInfoProvider get() {
        return provideGoogleAdvertisingInfoProvider(contextProvider.get());
    }

    public static AdvertisingInfoProvider provideGoogleAdvertisingInfoProvider(Context context) {
      return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.createGoogleAdvertisingInfoProvider(context));
    }
}
