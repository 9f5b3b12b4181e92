/*
 * Creates FeedbackViewModel objects by fetching a FeedbackInteractor from its provider and passing
 * it to the constructor.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FeedbackViewModel_Factory implements Factory<FeedbackViewModel> {
    private Provider<FeedbackInteractor> interactorProvider;

    public static FeedbackViewModel newInstance(FeedbackInteractor feedbackInteractor) {
        return new FeedbackViewModel(feedbackInteractor);
    }

    @Override // javax.inject.Provider
    public FeedbackViewModel get() {
        // Every call asks the provider for an interactor again and returns a fresh view model.
        return newInstance(this.interactorProvider.get());
    }
}
