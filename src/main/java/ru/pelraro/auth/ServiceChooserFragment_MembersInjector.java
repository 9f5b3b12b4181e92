/*
 * Dagger member injector for ServiceChooserFragment; its static injectAnalytics writes the
 * analytics field directly.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata({})
@DaggerGenerated
public final class ServiceChooserFragment_MembersInjector implements MembersInjector<ServiceChooserFragment> {
    @Override
    public void injectMembers(ServiceChooserFragment serviceChooserFragment) {
        // Members are injected through injectAnalytics.
    }

    // Works only from this package, because the analytics field has package access.
    public static void injectAnalytics(ServiceChooserFragment serviceChooserFragment, Analytics analytics) {
        serviceChooserFragment.analytics = analytics;
    }
}
