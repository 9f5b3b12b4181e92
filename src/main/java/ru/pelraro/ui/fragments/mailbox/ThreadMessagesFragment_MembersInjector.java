package ru.pelraro.ui.fragments.mailbox;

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
  // Assigns the field directly, so editModeAnalyticsHandler must stay non-private in
  // ThreadMessagesFragment.
  public static void injectEmailsActionAnalyticsHandler(ThreadMessagesFragment instance,
      EmailsActionAnalyticsHandler emailsActionAnalyticsHandler) {
    instance.editModeAnalyticsHandler = emailsActionAnalyticsHandler;
  }
}
