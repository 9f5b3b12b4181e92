/*
 * Entry point installed in the fragment component. Casting that component to this interface
 * exposes the method that fills a NotesUserActionsFragment's injected fields.
 */
package ru.pelraro.ui.portal.dev.settings.notes.api;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = NotesUserActionsFragment.class
)
public interface NotesUserActionsFragment_GeneratedInjector {
  void injectNotesUserActionsFragment(NotesUserActionsFragment notesUserActionsFragment);
}
