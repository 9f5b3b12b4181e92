/*
 * Wraps the app's Navigator into an AdNavigator: get() fetches the Navigator, and the static
 * method passes it to AdDependenciesModule.INSTANCE.createAdNavigator, throwing a
 * NullPointerException if that returns null.
 */
package ru.pelraro.dependencies.ad;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.navigation.AdNavigator;
import ru.pelraro.logic.navigation.Navigator;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AdDependenciesModule_ProvideAdNavigatorFactory implements Factory<AdNavigator> {

    private Provider<Navigator> navigatorProvider;

    @Override
    public AdNavigator get() {
        return provideAdNavigator(navigatorProvider.get());
    }

    public static AdNavigator provideAdNavigator(Navigator navigator) {
        return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.createAdNavigator(navigator));
    }
}
