/*
 * Dagger members injector for the activity. It holds a provider for the analytics handler, and
 * each injectMembers call takes a fresh value from the provider and writes it into the activity's
 * field. The static create factory and the injectAnalyticsHandler helper let generated component
 * code build the injector or set the field directly.
 */
package ru.pelraro.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.fragments.mailbox.EmailsActionAnalyticsHandler;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ThreadMessagesActivity_MembersInjector implements MembersInjector<ThreadMessagesActivity> {
  private final Provider<EmailsActionAnalyticsHandler> analyticsHandlerProvider;

  public ThreadMessagesActivity_MembersInjector(Provider<EmailsActionAnalyticsHandler> analyticsHandlerProvider) {
    this.analyticsHandlerProvider = analyticsHandlerProvider;
  }

  public static MembersInjector<ThreadMessagesActivity> create(
      Provider<EmailsActionAnalyticsHandler> analyticsHandlerProvider) {
    return new ThreadMessagesActivity_MembersInjector(analyticsHandlerProvider);
  }

  @Override
  public void injectMembers(ThreadMessagesActivity instance) {
    injectAnalyticsHandler(instance, analyticsHandlerProvider.get());
  }

  public static void injectAnalyticsHandler(ThreadMessagesActivity instance,
      EmailsActionAnalyticsHandler analyticsHandler) {
    // The field is assigned directly, which is why it cannot be private in the activity.
    instance.analyticsHandler = analyticsHandler;
  }
}
