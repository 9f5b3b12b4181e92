/*
 * Hilt entry point in the activity component; its inject method fills the injectable fields of an
 * AddressBookActivity.
 */
package ru.pelraro.ui.addressbook;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AddressBookActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AddressBookActivity_GeneratedInjector {
  void inject(AddressBookActivity unused);
}
