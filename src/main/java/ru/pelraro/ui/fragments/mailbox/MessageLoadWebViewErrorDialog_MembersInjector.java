/*
 * Fills the analytics and configurationRepository fields of a MessageLoadWebViewErrorDialog by
 * direct assignment, so those fields must stay visible to this package.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.WebViewErrorAnalytics;
import ru.pelraro.config.ConfigurationRepository;

@DaggerGenerated
@QualifierMetadata
public final class MessageLoadWebViewErrorDialog_MembersInjector implements MembersInjector<MessageLoadWebViewErrorDialog> {
  public MessageLoadWebViewErrorDialog_MembersInjector() {
  }

  @Override
  public void injectMembers(MessageLoadWebViewErrorDialog instance) {
    // Members are injected through the static methods below.
  }

  /**
   * Each static injector writes one field with no null check, replacing whatever value the field
   * held before.
   */
  public static void injectAnalytics(MessageLoadWebViewErrorDialog instance,
      WebViewErrorAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectConfigurationRepository(MessageLoadWebViewErrorDialog instance,
      ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }
}
