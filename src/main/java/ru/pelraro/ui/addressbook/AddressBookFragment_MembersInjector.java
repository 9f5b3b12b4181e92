/*
 * Hilt members injector for the address book fragment: injectMembers leaves the instance
 * unchanged, and only the static injectConfiguration sets the configuration field.
 */
package ru.pelraro.ui.addressbook;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.config.Configuration;

@QualifierMetadata
@DaggerGenerated
public final class AddressBookFragment_MembersInjector implements MembersInjector<AddressBookFragment> {
  @Override
  public void injectMembers(AddressBookFragment instance) {
  }

  public static void injectConfiguration(AddressBookFragment instance, Configuration configuration) {
    instance.configuration = configuration;
  }
}
