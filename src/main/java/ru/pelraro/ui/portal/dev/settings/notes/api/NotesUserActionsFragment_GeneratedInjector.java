package ru.pelraro.ui.portal.dev.settings.notes.api;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn
@GeneratedEntryPoint
@OriginatingElement
public interface NotesUserActionsFragment_GeneratedInjector {
  void injectNotesUserActionsFragment(NotesUserActionsFragment notesUserActionsFragment);
}
