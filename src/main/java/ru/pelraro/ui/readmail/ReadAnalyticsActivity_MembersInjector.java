/*
 * Assigns ReadAnalyticsActivity's two injected fields from providers. injectMembers takes one
 * instance from each provider per call and hands it to the static helpers, which write the
 * package-private fields directly. The helpers can also be called on their own with a given
 * instance.
 */
package ru.pelraro.ui.readmail;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.portal.ui.MailItemUiEventSender;
import ru.pelraro.ui.fragments.mailbox.EmailsActionAnalyticsHandler;

@QualifierMetadata
@DaggerGenerated
public final class ReadAnalyticsActivity_MembersInjector implements MembersInjector<ReadAnalyticsActivity> {
  private final Provider<MailItemUiEventSender> mailItemUiEventSenderProvider;

  private final Provider<EmailsActionAnalyticsHandler> emailsActionAnalyticsHandlerProvider;

  public ReadAnalyticsActivity_MembersInjector(Provider<MailItemUiEventSender> mailItemUiEventSenderProvider,
      Provider<EmailsActionAnalyticsHandler> emailsActionAnalyticsHandlerProvider) {
    this.mailItemUiEventSenderProvider = mailItemUiEventSenderProvider;
    this.emailsActionAnalyticsHandlerProvider = emailsActionAnalyticsHandlerProvider;
  }

  @Override
  public void injectMembers(ReadAnalyticsActivity instance) {
    // Each provider's get() is called once per injection, in field order.
    injectMailItemUiEventSender(instance, mailItemUiEventSenderProvider.get());
    injectEmailsActionAnalyticsHandler(instance, emailsActionAnalyticsHandlerProvider.get());
  }

  public static void injectMailItemUiEventSender(ReadAnalyticsActivity instance,
      MailItemUiEventSender mailItemUiEventSender) {
    // A direct field write, which works because the field is package-private and this class is in
    // the same package.
    instance.mailItemUiEventSender = mailItemUiEventSender;
  }

  public static void injectEmailsActionAnalyticsHandler(ReadAnalyticsActivity instance,
      EmailsActionAnalyticsHandler emailsActionAnalyticsHandler) {
    instance.emailsActionAnalyticsHandler = emailsActionAnalyticsHandler;
  }
}
