/*
 * Creates PortalAppLifecycleLogger objects for injection: get() takes a Logger from the provider
 * given at construction and passes it to the static newInstance(), which can also be called
 * directly.
 */
package ru.pelraro.portal.kit;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PortalAppLifecycleLogger_Factory implements Factory<PortalAppLifecycleLogger> {
    public PortalAppLifecycleLogger_Factory(Provider<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    private Provider<Logger> loggerProvider;

    @Override
    public PortalAppLifecycleLogger get() {
        return newInstance(loggerProvider.get());
    }

    public static PortalAppLifecycleLogger newInstance(Logger logger) {
        // Each call builds a new object; the factory itself keeps none.
        return new PortalAppLifecycleLogger(logger);
    }
}
