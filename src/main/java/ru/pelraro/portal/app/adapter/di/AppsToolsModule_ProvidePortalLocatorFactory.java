/*
 * Supplies the Locator for injection: get() and the static providePortalLocator() both obtain it
 * from the AppsToolsModule singleton's provideLocator().
 */
package ru.pelraro.portal.app.adapter.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppsToolsModule_ProvidePortalLocatorFactory implements Factory<Locator> {
    @Override
    public Locator get() {
        return providePortalLocator();
    }

    public static Locator providePortalLocator() {
        // The module method is provideLocator, not providePortalLocator; a null return throws
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(AppsToolsModule.INSTANCE.provideLocator());
    }

    private static final class InstanceHolder {
        private static final AppsToolsModule_ProvidePortalLocatorFactory INSTANCE = new AppsToolsModule_ProvidePortalLocatorFactory();
    }
}
