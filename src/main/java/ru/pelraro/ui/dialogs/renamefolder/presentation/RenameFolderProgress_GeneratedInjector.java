/*
 * Entry point that the RenameFolderProgress dialog base casts its component to; the
 * FragmentComponent implements injectRenameFolderProgress to fill the dialog's injected members.
 */
package ru.pelraro.ui.dialogs.renamefolder.presentation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RenameFolderProgress.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RenameFolderProgress_GeneratedInjector {
  void injectRenameFolderProgress(RenameFolderProgress renameFolderProgress);
}
