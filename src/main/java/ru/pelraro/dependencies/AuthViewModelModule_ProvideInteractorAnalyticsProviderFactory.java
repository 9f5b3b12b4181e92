/*
 * Creates the InteractorAnalyticsProvider that the child-tab, parent-choice, VK bind and VK ID
 * promo interactor factories in this package take as an input.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;

/**
 * Marks the Context dependency as qualified with ApplicationContext, so the graph supplies the
 * application Context rather than an unqualified one.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory implements Factory<InteractorAnalyticsProvider> {
    private Provider contextProvider;

    // Takes only the Context; the module is reached through its static INSTANCE, and the result is
    // null-checked.
    public static InteractorAnalyticsProvider provideInteractorAnalyticsProvider(Context context) {
        return (InteractorAnalyticsProvider) Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideInteractorAnalyticsProvider(context));
    }

    @Override
    public InteractorAnalyticsProvider get() {
        return provideInteractorAnalyticsProvider((Context) contextProvider.get());
    }
}
