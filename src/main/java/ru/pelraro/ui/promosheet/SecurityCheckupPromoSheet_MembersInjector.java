/*
 * Fills the configRepository field of a SecurityCheckupPromoSheet from a ConfigurationRepository
 * provider. injectMembers asks the provider for a value on each call and passes it to the static
 * setter, which the annotation ties to the sheet's field name.
 */
package ru.pelraro.ui.promosheet;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.config.ConfigurationRepository;

@QualifierMetadata
@DaggerGenerated
public final class SecurityCheckupPromoSheet_MembersInjector implements MembersInjector<SecurityCheckupPromoSheet> {
  private final Provider<ConfigurationRepository> configRepositoryProvider;

  public SecurityCheckupPromoSheet_MembersInjector(Provider<ConfigurationRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  public static MembersInjector<SecurityCheckupPromoSheet> create(Provider<ConfigurationRepository> configRepositoryProvider) {
    return new SecurityCheckupPromoSheet_MembersInjector(configRepositoryProvider);
  }

  @Override
  public void injectMembers(SecurityCheckupPromoSheet instance) {
    // A new get is made on each call, so the sheet receives whatever the provider's scope hands
    // out at that moment.
    injectConfigRepository(instance, configRepositoryProvider.get());
  }

  /**
   * Static so a caller can set the field with a value of its own without a provider.
   */
  @InjectedFieldSignature("ru.pelraro.ui.promosheet.SecurityCheckupPromoSheet.configRepository")
  public static void injectConfigRepository(SecurityCheckupPromoSheet instance, ConfigurationRepository configRepository) {
    instance.configRepository = configRepository;
  }
}
