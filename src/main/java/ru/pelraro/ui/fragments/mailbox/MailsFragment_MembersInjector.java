/*
 * Fills MailsFragment's injected fields from four providers. injectMembers resolves three
 * providers immediately. The fourth is wrapped in DoubleCheck.lazy, so it is consulted only on the
 * first get and the result is reused after that. Each static inject method writes one field and
 * can be used on its own.
 */
package ru.pelraro.ui.fragments.mailbox;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.clipboard.presentation.snackbar.delegate.factory.ClipboardSnackbarDelegateFactory;
import ru.pelraro.ui.auth.universal.UserBoundByVKIDDelegate;

@DaggerGenerated
@QualifierMetadata
public final class MailsFragment_MembersInjector implements MembersInjector<MailsFragment> {
  private final Provider<EmailsActionAnalyticsHandler> emailsActionHandlerProvider;
  private final Provider<UserBoundByVKIDDelegate> userBoundDelegateProvider;
  private final Provider<Object> lazyDbProvider;
  private final Provider<ClipboardSnackbarDelegateFactory> clipboardFactoryProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public MailsFragment_MembersInjector(Provider<EmailsActionAnalyticsHandler> emailsActionHandlerProvider, Provider<UserBoundByVKIDDelegate> userBoundDelegateProvider, Provider<Object> lazyDbProvider, Provider<ClipboardSnackbarDelegateFactory> clipboardFactoryProvider) {
    this.emailsActionHandlerProvider = emailsActionHandlerProvider;
    this.userBoundDelegateProvider = userBoundDelegateProvider;
    this.lazyDbProvider = lazyDbProvider;
    this.clipboardFactoryProvider = clipboardFactoryProvider;
  }

  @Override
  public void injectMembers(MailsFragment instance) {
    injectEditModeAnalyticsHandler(instance, emailsActionHandlerProvider.get());
    injectMUserBoundByVKIDDelegate(instance, userBoundDelegateProvider.get());
    // The Lazy defers creation until the fragment first calls get, then returns the same instance
    // each time.
    injectLazyDb(instance, DoubleCheck.lazy(lazyDbProvider));
    injectSnackbarDelegateFactory(instance, clipboardFactoryProvider.get());
  }

  public static void injectEditModeAnalyticsHandler(MailsFragment instance,
      EmailsActionAnalyticsHandler emailsActionHandler) {
    instance.editModeAnalyticsHandler = emailsActionHandler;
  }

  public static void injectMUserBoundByVKIDDelegate(MailsFragment instance, UserBoundByVKIDDelegate userBoundDelegate) {
    instance.mUserBoundByVKIDDelegate = userBoundDelegate;
  }

  /**
   * Takes a raw Lazy and stores it in the fragment's appMetricsTrackerProvider field.
   */
  public static void injectLazyDb(MailsFragment instance, Lazy lazyDb) {
    instance.appMetricsTrackerProvider = lazyDb;
  }

  public static void injectSnackbarDelegateFactory(MailsFragment instance,
      ClipboardSnackbarDelegateFactory clipboardFactory) {
    instance.snackbarDelegateFactory = clipboardFactory;
  }
}
