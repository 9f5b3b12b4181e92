/*
 * Supplies the NetworkInterceptorFactory for injection; it needs no inputs, so get() just forwards
 * to the static provideNetworkInterceptorFactory(), which asks the AppsToolsModule singleton for
 * the object.
 */
package ru.pelraro.portal.app.adapter.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.kit.network.tools.interceptors.NetworkInterceptorFactory;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppsToolsModule_ProvideNetworkInterceptorFactoryFactory implements Factory<NetworkInterceptorFactory> {
    @Override
    public NetworkInterceptorFactory get() {
        return provideNetworkInterceptorFactory();
    }

    public static NetworkInterceptorFactory provideNetworkInterceptorFactory() {
        // The factory caches nothing, so each call reaches the module; a null result throws
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(AppsToolsModule.INSTANCE.provideNetworkInterceptorFactory());
    }

    private static final class InstanceHolder {
        private static final AppsToolsModule_ProvideNetworkInterceptorFactoryFactory INSTANCE = new AppsToolsModule_ProvideNetworkInterceptorFactoryFactory();
    }
}
