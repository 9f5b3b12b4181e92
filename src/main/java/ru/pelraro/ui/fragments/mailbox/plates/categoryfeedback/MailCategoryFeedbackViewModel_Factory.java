/*
 * Creates MailCategoryFeedbackViewModel instances, each built from a
 * MailCategoryFeedbackInteractor that the provider supplies when get is called. The static
 * newInstance holds the constructor call, so code with its own interactor can build the view model
 * directly.
 */
package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailCategoryFeedbackViewModel_Factory implements Factory<MailCategoryFeedbackViewModel> {
  private final Provider<MailCategoryFeedbackInteractor> interactorProvider;

  public MailCategoryFeedbackViewModel_Factory(
      Provider<MailCategoryFeedbackInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public MailCategoryFeedbackViewModel get() {
    // Each call gives a separate view model; the interactor is a new one or a shared one depending
    // only on the provider's scope.
    return newInstance(interactorProvider.get());
  }

  // When the view model's constructor changes, this method and get must be changed together.
  public static MailCategoryFeedbackViewModel newInstance(MailCategoryFeedbackInteractor interactor) {
    return new MailCategoryFeedbackViewModel(interactor);
  }
}
