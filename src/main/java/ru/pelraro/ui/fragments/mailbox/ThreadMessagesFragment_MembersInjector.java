/*
 * Dagger members injector for ThreadMessagesFragment: injectMembers takes one
 * EmailsActionAnalyticsHandler from the provider and stores it in the fragment's
 * editModeAnalyticsHandler field.
 */
package ru.pelraro.ui.fragments.mailbox;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
@QualifierMetadata(
    value = {
    }
)
@DaggerGenerated
public final class ThreadMessagesFragment_MembersInjector implements MembersInjector<ThreadMessagesFragment> {
  private final Provider<EmailsActionAnalyticsHandler> emailsActionAnalyticsHandlerProvider;

  public ThreadMessagesFragment_MembersInjector(Provider<EmailsActionAnalyticsHandler> emailsActionAnalyticsHandlerProvider) {
    this.emailsActionAnalyticsHandlerProvider = emailsActionAnalyticsHandlerProvider;
  }

  @Override
  public void injectMembers(ThreadMessagesFragment instance) {
    // Calls get() on every injection; whether it returns a fresh or a shared handler depends on
    // how that binding is scoped.
    injectEditModeAnalyticsHandler(instance, emailsActionAnalyticsHandlerProvider.get());
  }

  // Static so it can be called without an injector; it needs editModeAnalyticsHandler to be
  // non-private and visible in this package.
  public static void injectEditModeAnalyticsHandler(ThreadMessagesFragment instance,
      EmailsActionAnalyticsHandler emailsActionAnalyticsHandler) {
    instance.editModeAnalyticsHandler = emailsActionAnalyticsHandler;
  }
}
