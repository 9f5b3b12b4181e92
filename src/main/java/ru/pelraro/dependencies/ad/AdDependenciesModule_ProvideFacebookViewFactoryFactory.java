/*
 * Returns a FacebookViewFactory made by AdDependenciesModule.INSTANCE with no inputs; get() and
 * the static method both end in the same module call.
 */
package ru.pelraro.dependencies.ad;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.facebook.ads.FacebookViewFactory;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AdDependenciesModule_ProvideFacebookViewFactoryFactory implements Factory<FacebookViewFactory> {

    @Override
    public FacebookViewFactory get() {
        return provideFacebookViewFactory();
    }

    public static FacebookViewFactory provideFacebookViewFactory() {
        // Unlike the sibling factories, no null check wraps this call, so whatever the module
        // returns, including null, goes straight to the caller.
        return AdDependenciesModule.INSTANCE.createFacebookViewFactory();
    }

    private static final class InstanceHolder {
        private static final AdDependenciesModule_ProvideFacebookViewFactoryFactory INSTANCE = new AdDependenciesModule_ProvideFacebookViewFactoryFactory();
    }
}
