/*
 * A Hilt entry point on the fragment component; Hilt_CleanFolderDialog.inject uses it to fill a
 * CleanFolderDialog's fields.
 */
package ru.pelraro.ui.dialogs.cleanfolder.presentation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(value = {FragmentComponent.class})
@OriginatingElement(topLevelClass = CleanFolderDialog.class)
public interface CleanFolderDialog_GeneratedInjector {
  void injectFragment(CleanFolderDialog cleanFolderDialog);
}
