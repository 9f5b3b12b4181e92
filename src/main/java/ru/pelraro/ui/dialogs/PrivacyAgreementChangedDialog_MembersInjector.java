/*
 * Injects the dialog's two Lazy fields. The constructor takes a provider for each dependency.
 * injectMembers wraps each provider in DoubleCheck.lazy and assigns the results through the static
 * setters. Those setters write the dialog's package-level fields directly, so those fields must
 * not be private.
 */
package ru.pelraro.ui.dialogs;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.QualifierMetadata;

import ru.pelraro.util.relocation.AccountRelocationManager;
import ru.pelraro.util.relocation.LicenseAgreementConfigRepository;

@QualifierMetadata
@DaggerGenerated
public final class PrivacyAgreementChangedDialog_MembersInjector implements MembersInjector<PrivacyAgreementChangedDialog> {
  private final Provider<LicenseAgreementConfigRepository> licenseAgreementConfigRepositoryProvider;

  private final Provider<AccountRelocationManager> accountRelocationManagerProvider;

  public PrivacyAgreementChangedDialog_MembersInjector(
      Provider<LicenseAgreementConfigRepository> licenseAgreementConfigRepositoryProvider,
      Provider<AccountRelocationManager> accountRelocationManagerProvider) {
    this.licenseAgreementConfigRepositoryProvider = licenseAgreementConfigRepositoryProvider;
    this.accountRelocationManagerProvider = accountRelocationManagerProvider;
  }

  @Override
  public void injectMembers(PrivacyAgreementChangedDialog instance) {
    // DoubleCheck.lazy makes the first get() call the provider and later calls return that same
    // instance.
    injectLicenseAgreementConfigRepositoryProvider(instance, DoubleCheck.lazy(licenseAgreementConfigRepositoryProvider));
    injectAccountRelocationManagerProvider(instance, DoubleCheck.lazy(accountRelocationManagerProvider));
  }

  public static void injectLicenseAgreementConfigRepositoryProvider(
      PrivacyAgreementChangedDialog instance,
      Lazy<LicenseAgreementConfigRepository> licenseAgreementConfigRepositoryProvider) {
    instance.licenseAgreementConfigRepositoryProvider = licenseAgreementConfigRepositoryProvider;
  }

  public static void injectAccountRelocationManagerProvider(PrivacyAgreementChangedDialog instance,
      Lazy<AccountRelocationManager> accountRelocationManagerProvider) {
    instance.accountRelocationManagerProvider = accountRelocationManagerProvider;
  }
}
