/*
 * Supplies the Logger bound under the AdLogger qualifier, which the ad configuration, tracking and
 * profile-loader factories take as input. The module creates it without arguments, and a null
 * result is rejected.
 */
package ru.pelraro.dependencies.ad;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.ads.di.AdLogger")
@DaggerGenerated
public final class AdDependenciesModule_ProvideLoggerFactory implements Factory<Logger> {

    @Override
    public Logger get() {
        return provideLogger();
    }

    public static Logger provideLogger() {
      return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.createLogger());
    }

    /**
     * The JVM creates this holder's INSTANCE once, on first access to the holder class.
     */
    private static final class InstanceHolder {
        private static final AdDependenciesModule_ProvideLoggerFactory INSTANCE = new AdDependenciesModule_ProvideLoggerFactory();
    }
}
