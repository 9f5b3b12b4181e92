/*
 * Supplies a LicenseAgreementConfigRepository for the dependency graph. It pulls a
 * ConfigurationRepository and an ActualRelocationConfigRepository from their providers and hands
 * both to AppModule.INSTANCE, which does the actual construction.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.relocation.ActualRelocationConfigRepository;
import ru.pelraro.util.relocation.LicenseAgreementConfigRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideLicenseAgreementConfigRepositoryFactory implements Factory<LicenseAgreementConfigRepository> {
  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  private Provider<ActualRelocationConfigRepository> actualRelocationConfigRepositoryProvider;

  @Override
  public LicenseAgreementConfigRepository get() {
    // Java evaluates arguments left to right, so the configuration provider is queried before the
    // relocation provider on every call. Nothing is cached, so each call yields whatever AppModule
    // returns at that moment.
    return provideLicenseAgreementConfigRepository(configurationRepositoryProvider.get(), actualRelocationConfigRepositoryProvider.get());
  }

  public static LicenseAgreementConfigRepository provideLicenseAgreementConfigRepository(
      ConfigurationRepository configurationRepository,
      ActualRelocationConfigRepository actualRelocationConfigRepository) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // here instead of passing null to the consumer.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createLicenseAgreementConfigRepository(configurationRepository, actualRelocationConfigRepository));
  }
}
