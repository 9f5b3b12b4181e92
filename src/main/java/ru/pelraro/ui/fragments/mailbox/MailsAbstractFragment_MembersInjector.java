/*
 * Fills three injected fields of a MailsAbstractFragment when Dagger calls injectMembers. The
 * providers are stored at construction. Each one is then asked for one value, which a static
 * setter writes straight into the fragment field.
 */
package ru.pelraro.ui.fragments.mailbox;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.logic.navigation.WebViewWorkaroundManager;
import ru.pelraro.logic.profile.AuthOperationExecutor;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailsAbstractFragment_MembersInjector implements MembersInjector<MailsAbstractFragment> {
  // Each field holds a provider rather than a value, so get() is called again on every
  // injectMembers call.
  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;
  private final Provider<GoToActionAnalyticTracker> goToActionAnalyticTrackerProvider;
  private final Provider<WebViewWorkaroundManager> webViewWorkaroundManagerProvider;

  // Nothing is created here; the providers are only invoked by injectMembers.
  public MailsAbstractFragment_MembersInjector(Provider<AuthOperationExecutor> authOperationExecutorProvider, Provider<GoToActionAnalyticTracker> goToActionAnalyticTrackerProvider, Provider<WebViewWorkaroundManager> webViewWorkaroundManagerProvider) {
    this.authOperationExecutorProvider = authOperationExecutorProvider;
    this.goToActionAnalyticTrackerProvider = goToActionAnalyticTrackerProvider;
    this.webViewWorkaroundManagerProvider = webViewWorkaroundManagerProvider;
  }

  @Override
  public void injectMembers(MailsAbstractFragment instance) {
    // Each provider is called once per injection in this order; if one throws, the later fields
    // stay unset.
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
    injectGoToActionAnalyticTracker(instance, goToActionAnalyticTrackerProvider.get());
    injectWebViewWorkaroundManager(instance, webViewWorkaroundManagerProvider.get());
  }

  // Static, so other generated injectors can set this single field; it just overwrites the current
  // value.
  public static void injectAuthOperationExecutor(MailsAbstractFragment instance,
      AuthOperationExecutor authOperationExecutor) {
    instance.authOperationExecutor = authOperationExecutor;
  }

  public static void injectGoToActionAnalyticTracker(MailsAbstractFragment instance,
      GoToActionAnalyticTracker goToActionAnalyticTracker) {
    instance.goToActionAnalyticTracker = goToActionAnalyticTracker;
  }

  public static void injectWebViewWorkaroundManager(MailsAbstractFragment instance,
      WebViewWorkaroundManager webViewWorkaroundManager) {
    instance.webViewWorkaroundManager = webViewWorkaroundManager;
  }
}
