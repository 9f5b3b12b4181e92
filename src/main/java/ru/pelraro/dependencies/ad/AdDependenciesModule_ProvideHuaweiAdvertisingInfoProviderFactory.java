/*
 * Supplies the AdvertisingInfoProvider bound under the HuaweiAdvertisingInfo qualifier, built from
 * the application Context by AdDependenciesModule.INSTANCE.createHuaweiAdvertisingInfoProvider; a
 * null result raises a NullPointerException.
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
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "ru.pelraro.dependencies.ad.HuaweiAdvertisingInfo"})
@DaggerGenerated
public final class AdDependenciesModule_ProvideHuaweiAdvertisingInfoProviderFactory implements Factory<AdvertisingInfoProvider> {

    private Provider<Context> contextProvider;

    @Override
    public AdvertisingInfoProvider get() {
        return provideHuaweiAdvertisingInfoProvider(contextProvider.get());
    }

    public static AdvertisingInfoProvider provideHuaweiAdvertisingInfoProvider(Context context) {
        return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.createHuaweiAdvertisingInfoProvider(context));
    }
}
