/*
 * Builds ParentChoiceViewModel: get fetches an interactor from the provider and passes it to
 * newInstance, which only calls the constructor, so every get call yields a new view model.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ParentChoiceViewModel_Factory implements Factory<ParentChoiceViewModel> {
    private  Provider interactorProvider;

    @Override
    public ParentChoiceViewModel get() {
        return newInstance((ParentChoiceInteractor)interactorProvider.get());
    }

    public static ParentChoiceViewModel newInstance(ParentChoiceInteractor interactor) {
        return new ParentChoiceViewModel(interactor);
    }
}
