/*
 * Hilt entry point, installed in the fragment component, through which Dagger injects the fields
 * of a FromShortcutToMyselfMailFragment.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FromShortcutToMyselfMailFragment.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface FromShortcutToMyselfMailFragment_GeneratedInjector {
  void inject(FromShortcutToMyselfMailFragment fromShortcutToMyselfMailFragment);
}
