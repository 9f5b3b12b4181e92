/*
 * Builds the default registration-tab interactor from a single IsAgeBelow14UseCase, resolved
 * through one provider and passed to AuthViewModelModule.INSTANCE; the result is null-checked
 * before it is returned.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.fragments.regtabs.childtab.IsAgeBelow14UseCase;
import ru.pelraro.ui.fragments.regtabs.defaulttab.TabDefaultRegInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthViewModelModule_ProvideDefaultRegTabInteractorFactory implements Factory<TabDefaultRegInteractor> {
    private Provider isAgeBelow14UseCaseProvider;

    // Being static, this can build the interactor without a factory instance when the caller
    // already holds the use case; the result is the same as from get() apart from where the
    // argument comes from.
    public static TabDefaultRegInteractor provideDefaultRegTabInteractor(IsAgeBelow14UseCase isAgeBelow14UseCase) {
        return (TabDefaultRegInteractor) Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideDefaultRegTabInteractor(isAgeBelow14UseCase));
    }

    @Override
    public TabDefaultRegInteractor get() {
        return provideDefaultRegTabInteractor((IsAgeBelow14UseCase) isAgeBelow14UseCaseProvider.get());
    }
}
