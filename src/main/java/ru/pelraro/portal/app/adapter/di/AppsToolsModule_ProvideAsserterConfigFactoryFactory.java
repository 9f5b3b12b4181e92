/*
 * Builds an AsserterConfigFactory for injection: get() takes a Locator from the provider given at
 * construction and passes it through the static method to the AppsToolsModule singleton.
 */
package ru.pelraro.portal.app.adapter.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.asserter.core.AsserterConfigFactory;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppsToolsModule_ProvideAsserterConfigFactoryFactory implements Factory<AsserterConfigFactory> {
    public AppsToolsModule_ProvideAsserterConfigFactoryFactory(Provider<Locator> locatorProvider) {
        this.locatorProvider = locatorProvider;
    }

    private Provider<Locator> locatorProvider;

    @Override
    public AsserterConfigFactory get() {
        // A Locator is requested from the provider on every get() call.
        return provideAsserterConfigFactory(locatorProvider.get());
    }

    public static AsserterConfigFactory provideAsserterConfigFactory(Locator locator) {
        // Throws NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(AppsToolsModule.INSTANCE.provideAsserterConfigFactory(locator));
    }
}
