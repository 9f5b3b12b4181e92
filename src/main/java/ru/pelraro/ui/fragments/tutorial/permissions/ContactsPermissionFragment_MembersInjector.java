/*
 * Fills ContactsPermissionFragment's single injected field. injectMembers wraps the stored
 * provider in a Lazy and passes it to the static setter, which writes the package-visible
 * licenseRepository field directly.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.util.relocation.LicenseAgreementConfigRepository;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ContactsPermissionFragment_MembersInjector implements MembersInjector<ContactsPermissionFragment> {
  private final Provider<LicenseAgreementConfigRepository> licenseRepositoryProvider;

  public ContactsPermissionFragment_MembersInjector(Provider<LicenseAgreementConfigRepository> licenseRepositoryProvider) {
    this.licenseRepositoryProvider = licenseRepositoryProvider;
  }

  @Override
  public void injectMembers(ContactsPermissionFragment instance) {
    // DoubleCheck.lazy defers creating the repository until the first get() and returns that same
    // instance on every later call.
    injectLicenseRepository(instance, DoubleCheck.lazy(licenseRepositoryProvider));
  }

  public static void injectLicenseRepository(ContactsPermissionFragment instance,
      Lazy<LicenseAgreementConfigRepository> licenseRepository) {
    instance.licenseRepository = licenseRepository;
  }
}
