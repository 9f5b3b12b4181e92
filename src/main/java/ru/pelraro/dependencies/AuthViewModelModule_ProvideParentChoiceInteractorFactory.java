/*
 * Builds a ParentChoiceInteractor from a DataManager and an InteractorAnalyticsProvider, the same
 * pair of inputs the child-tab factory uses. get() reads both providers and forwards the values
 * through the static method to AuthViewModelModule.INSTANCE.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceInteractor;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthViewModelModule_ProvideParentChoiceInteractorFactory implements Factory<ParentChoiceInteractor> {
    private Provider dataManagerProvider;
    private Provider interactorAnalyticsProviderProvider;

    public static ParentChoiceInteractor provideParentChoiceInteractor(DataManager dataManager,
            InteractorAnalyticsProvider interactorAnalyticsProvider) {
        // Throws NullPointerException when the module method returns null, so no consumer sees a
        // null interactor.
        return (ParentChoiceInteractor) Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideParentChoiceInteractor(dataManager, interactorAnalyticsProvider));
    }

    @Override
    public ParentChoiceInteractor get() {
        // Casts each raw provider result; a mismatched binding surfaces as ClassCastException at
        // this call.
        return provideParentChoiceInteractor((DataManager) dataManagerProvider.get(), (InteractorAnalyticsProvider) interactorAnalyticsProviderProvider.get());
    }
}
