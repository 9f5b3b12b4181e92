/*
 * Supplies a FeedbackInteractor from a DataManager and a DeveloperInfoCreator. Each is fetched
 * from its own provider and passed to the module's feedbackInteractor.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.DeveloperInfoCreator;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideFeedbackInteractorFactory implements Factory<FeedbackInteractor> {
  private Provider<DataManager> managerProvider;

  private Provider<DeveloperInfoCreator> creatorProvider;

  @Override
  public FeedbackInteractor get() {
    // The manager is fetched before the creator. If the first provider fails, the creator is never
    // requested and the module is not called.
    return provideFeedbackInteractor(managerProvider.get(), creatorProvider.get());
  }

  public static FeedbackInteractor provideFeedbackInteractor(DataManager manager,
      DeveloperInfoCreator creator) {
    // A null result is rejected, and nothing is cached between calls.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.feedbackInteractor(manager, creator));
  }
}
