/*
 * Fills the injected fields of a ColoredLabelsDialog from two providers. injectMembers pulls one
 * value from each provider per call and passes it to a static setter. The static setters can also
 * be called alone, for example from a test, to set one field without the providers.
 */
package ru.pelraro.ui.fragments.mailbox.dialog.coloredlabel;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;

@QualifierMetadata
@DaggerGenerated
public final class ColoredLabelsDialog_MembersInjector implements MembersInjector<ColoredLabelsDialog> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  public ColoredLabelsDialog_MembersInjector(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<MailAppAnalytics> analyticsProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ColoredLabelsDialog> create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<MailAppAnalytics> analyticsProvider) {
    return new ColoredLabelsDialog_MembersInjector(configurationRepositoryProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ColoredLabelsDialog instance) {
    // The configuration repository is set first, then analytics. Whether each get() builds a new
    // value or returns a shared one depends on the provider's binding.
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.dialog.coloredlabel.ColoredLabelsDialog.configurationRepository")
  public static void injectConfigurationRepository(ColoredLabelsDialog instance,
      ConfigurationRepository configurationRepository) {
    // This is a direct field assignment, so the target field must be visible from this package and
    // not private. Calling it again overwrites the earlier value.
    instance.configurationRepository = configurationRepository;
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.dialog.coloredlabel.ColoredLabelsDialog.analytics")
  public static void injectAnalytics(ColoredLabelsDialog instance, MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }
}
