/*
 * Creates a ChildTabInteractor from a DataManager and an InteractorAnalyticsProvider. It holds no
 * module field: the static method reaches the module through AuthViewModelModule.INSTANCE, so
 * get() needs only the two providers.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.regtabs.childtab.ChildTabInteractor;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthViewModelModule_ProvideChildRegTabInteractorFactory implements Factory<ChildTabInteractor> {
    private Provider dataManagerProvider;
    private Provider interactorAnalyticsProviderProvider;

    public static ChildTabInteractor provideChildRegTabInteractor(DataManager dataManager,
            InteractorAnalyticsProvider interactorAnalyticsProvider) {
        // A null from the module method throws NullPointerException. The
        // InteractorAnalyticsProvider passed in has the type that the interactor analytics factory
        // in this package builds.
        return (ChildTabInteractor) Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideChildRegTabInteractor(dataManager, interactorAnalyticsProvider));
    }

    @Override
    public ChildTabInteractor get() {
        return provideChildRegTabInteractor((DataManager) dataManagerProvider.get(), (InteractorAnalyticsProvider) interactorAnalyticsProviderProvider.get());
    }
}
