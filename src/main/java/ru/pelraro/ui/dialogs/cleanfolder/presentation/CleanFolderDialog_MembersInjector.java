/*
 * A Dagger members injector for CleanFolderDialog. injectMembers takes a SoundService from its
 * provider and assigns it to the dialog's soundService field.
 */
package ru.pelraro.ui.dialogs.cleanfolder.presentation;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.util.sound.SoundService;

@QualifierMetadata
@DaggerGenerated
public final class CleanFolderDialog_MembersInjector implements MembersInjector<CleanFolderDialog> {
  private final Provider<SoundService> soundServiceProvider;

  public CleanFolderDialog_MembersInjector(Provider<SoundService> soundServiceProvider) {
    this.soundServiceProvider = soundServiceProvider;
  }

  @Override
  public void injectMembers(CleanFolderDialog instance) {
    // get is called once per injection, so the provider's scope decides whether dialogs share one
    // service.
    injectSoundService(instance, soundServiceProvider.get());
  }

  public static void injectSoundService(CleanFolderDialog instance, SoundService soundService) {
    instance.soundService = soundService;
  }
}
