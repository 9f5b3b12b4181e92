/*
 * Declares the Hilt entry point through which CreateFolderProgress gets its fields injected, in
 * the fragment, view and view-with-fragment components.
 */
package ru.pelraro.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CreateFolderProgress.class
)
@InstallIn({FragmentComponent.class, ViewComponent.class, ViewWithFragmentComponent.class})
@GeneratedEntryPoint
public interface CreateFolderProgress_GeneratedInjector {
  void injectCreateFolderProgress(CreateFolderProgress createFolderProgress);
}
