package ru.pelraro.ui.dialogs.cleanfolder.presentation;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.util.sound.SoundService;

@QualifierMetadata
@DaggerGenerated
public final class CleanFolderDialog_MembersInjector implements MembersInjector<CleanFolderDialog> {

  public static void injectSoundService(CleanFolderDialog instance, SoundService soundService) {
    // Assigns the field directly, so soundService must remain accessible from this package.
    instance.soundService = soundService;
  }
}
