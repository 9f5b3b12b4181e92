/*
 * Hilt entry point installed in the fragment component. The generated base casts its component to
 * this interface and calls injectFragment to fill the fragment's injected fields.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = ContactsPermissionFragment.class
)
public interface ContactsPermissionFragment_GeneratedInjector {
  void injectFragment(ContactsPermissionFragment contactsPermissionFragment);
}
