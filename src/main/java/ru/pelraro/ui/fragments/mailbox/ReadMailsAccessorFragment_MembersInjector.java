/*
 * Fills the two @Inject fields of ReadMailsAccessorFragment from Dagger providers. On every call,
 * injectMembers asks each provider for a value and hands it to a static setter that assigns the
 * field directly. Because the fields are assigned directly from this class, they must stay
 * non-private and in the same package.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.logic.profile.AuthOperationExecutor;

@QualifierMetadata
@DaggerGenerated
public final class ReadMailsAccessorFragment_MembersInjector implements MembersInjector<ReadMailsAccessorFragment> {
  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

  private final Provider<GoToActionAnalyticTracker> analyticTrackerProvider;

  public ReadMailsAccessorFragment_MembersInjector(
      Provider<AuthOperationExecutor> authOperationExecutorProvider,
      Provider<GoToActionAnalyticTracker> analyticTrackerProvider) {
    this.authOperationExecutorProvider = authOperationExecutorProvider;
    this.analyticTrackerProvider = analyticTrackerProvider;
  }

  @Override
  public void injectMembers(ReadMailsAccessorFragment instance) {
    // Each injection asks the providers again, so repeated calls may receive different instances;
    // the executor is set before the tracker.
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
    injectAnalyticTracker(instance, analyticTrackerProvider.get());
  }

  public static void injectAuthOperationExecutor(ReadMailsAccessorFragment instance,
      AuthOperationExecutor authOperationExecutor) {
    instance.authOperationExecutor = authOperationExecutor;
  }

  public static void injectAnalyticTracker(ReadMailsAccessorFragment instance,
      GoToActionAnalyticTracker analyticTracker) {
    instance.analyticTracker = analyticTracker;
  }
}
