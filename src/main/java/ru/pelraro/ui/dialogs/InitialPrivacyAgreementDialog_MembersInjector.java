/*
 * Fills the three @Inject fields of InitialPrivacyAgreementDialog from the providers given to the
 * constructor. injectMembers resolves ConsentManager immediately. The relocation manager and the
 * license config repository are wrapped with DoubleCheck.lazy, so each is taken from its provider
 * on the first get() and the same instance is returned after that. The static inject methods
 * assign the dialog's fields directly, so those fields must stay non-private for these assignments
 * to compile.
 */
package ru.pelraro.ui.dialogs;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.util.relocation.AccountRelocationManager;
import ru.pelraro.util.relocation.LicenseAgreementConfigRepository;

/**
 * A {@link MembersInjector} for {@link InitialPrivacyAgreementDialog}.
 */
@QualifierMetadata
@DaggerGenerated
public final class InitialPrivacyAgreementDialog_MembersInjector implements MembersInjector<InitialPrivacyAgreementDialog> {
  private final Provider<ConsentManager> consentManagerProvider;

  private final Provider<AccountRelocationManager> relocationManagerProvider;

  private final Provider<LicenseAgreementConfigRepository> licenseAgreementConfigRepositoryProvider;

  public InitialPrivacyAgreementDialog_MembersInjector(Provider<ConsentManager> consentManagerProvider,
      Provider<AccountRelocationManager> relocationManagerProvider,
      Provider<LicenseAgreementConfigRepository> licenseAgreementConfigRepositoryProvider) {
    this.consentManagerProvider = consentManagerProvider;
    this.relocationManagerProvider = relocationManagerProvider;
    this.licenseAgreementConfigRepositoryProvider = licenseAgreementConfigRepositoryProvider;
  }

  @Override
  public void injectMembers(InitialPrivacyAgreementDialog instance) {
    injectConsentManager(instance, consentManagerProvider.get());
    // Each call creates a new lazy wrapper, so every injected dialog caches its own value unless
    // the provider itself hands out a shared instance.
    injectRelocationManager(instance, DoubleCheck.lazy(relocationManagerProvider));
    injectLicenseAgreementConfigRepository(instance, DoubleCheck.lazy(licenseAgreementConfigRepositoryProvider));
  }

  public static void injectRelocationManager(InitialPrivacyAgreementDialog instance,
      Lazy<AccountRelocationManager> relocationManager) {
    instance.relocationManager = relocationManager;
  }

  public static void injectConsentManager(InitialPrivacyAgreementDialog instance,
      ConsentManager consentManager) {
    instance.consentManager = consentManager;
  }

  public static void injectLicenseAgreementConfigRepository(
      InitialPrivacyAgreementDialog instance,
      Lazy<LicenseAgreementConfigRepository> licenseAgreementConfigRepository) {
    instance.licenseAgreementConfigRepository = licenseAgreementConfigRepository;
  }
}
