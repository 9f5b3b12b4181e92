/*
 * Supplies a MailCategoryFeedbackInteractor from three inputs: a DataManager, MailAppAnalytics and
 * a Context. Each is pulled from its own provider and passed to the module's
 * mailCategoryFeedbackInteractor.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackInteractor;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class ViewModelModule_ProvideCategoryFeedbackInteractorFactory implements Factory<MailCategoryFeedbackInteractor> {
  private Provider<DataManager> managerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<Context> contextProvider;

  @Override
  public MailCategoryFeedbackInteractor get() {
    // Providers are read in argument order: manager, then analytics, then context. If any provider
    // throws, the later ones are skipped and the module never runs.
    return provideCategoryFeedbackInteractor(managerProvider.get(), analyticsProvider.get(), contextProvider.get());
  }

  public static MailCategoryFeedbackInteractor provideCategoryFeedbackInteractor(
      DataManager manager, MailAppAnalytics analytics, Context context) {
    // A null interactor from the module fails here with NullPointerException, and no interactor is
    // kept between calls.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.mailCategoryFeedbackInteractor(manager, analytics, context));
  }
}
