package ru.pelraro.ui.fragments.mailbox;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.clipboard.presentation.snackbar.delegate.factory.ClipboardSnackbarDelegateFactory;
import ru.pelraro.ui.auth.universal.UserBoundByVKIDDelegate;

@DaggerGenerated
@QualifierMetadata
public final class MailsFragment_MembersInjector implements MembersInjector<MailsFragment> {

  @Override
  public void injectMembers(MailsFragment instance) {
  }

  public static void injectEmailsActionHandler(MailsFragment instance,
      EmailsActionAnalyticsHandler emailsActionHandler) {
    // Assigns the field directly, so the field must not be private.
    instance.editModeAnalyticsHandler = emailsActionHandler;
  }

  public static void injectUserBoundDelegate(MailsFragment instance, UserBoundByVKIDDelegate userBoundDelegate) {
    instance.mUserBoundByVKIDDelegate = userBoundDelegate;
  }

  /**
   * Goes through setLazyDependency rather than a field, so the fragment decides how the lazy
   * database is stored.
   */
  public static void injectLazyDb(MailsFragment instance, Lazy lazyDb) {
    instance.setLazyDependency(lazyDb);
  }

  public static void injectClipboardFactory(MailsFragment instance,
      ClipboardSnackbarDelegateFactory clipboardFactory) {
    instance.snackbarDelegateFactory = clipboardFactory;
  }
}
