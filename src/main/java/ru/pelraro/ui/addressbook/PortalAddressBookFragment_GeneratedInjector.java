/*
 * Hilt entry point, installed in the fragment component, through which PortalAddressBookFragment
 * gets its injected members.
 */
package ru.pelraro.ui.addressbook;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PortalAddressBookFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PortalAddressBookFragment_GeneratedInjector {
    void inject(PortalAddressBookFragment portalAddressBookFragment);
}
