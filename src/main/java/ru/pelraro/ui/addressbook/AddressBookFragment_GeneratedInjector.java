/*
 * Hilt entry point in the fragment component; its inject method fills the injectable fields of an
 * AddressBookFragment.
 */
package ru.pelraro.ui.addressbook;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AddressBookFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AddressBookFragment_GeneratedInjector {
  void inject(AddressBookFragment unused);
}
