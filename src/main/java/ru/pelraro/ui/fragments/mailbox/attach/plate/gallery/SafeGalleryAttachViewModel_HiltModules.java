/*
 * Hilt modules that register SafeGalleryAttachViewModel by its fully qualified class name.
 * BindsModule, installed in ViewModelComponent, puts the view model into the HiltViewModelMap
 * under that string key; KeyModule, installed in ActivityRetainedComponent, adds the same string
 * to the key set. The two strings must match exactly for the map entry to be found under the key.
 * Private constructors keep the outer holder and both modules from being instantiated.
 */
package ru.pelraro.ui.fragments.mailbox.attach.plate.gallery;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = SafeGalleryAttachViewModel.class
)
public final class SafeGalleryAttachViewModel_HiltModules {
  private SafeGalleryAttachViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.fragments.mailbox.attach.plate.gallery.SafeGalleryAttachViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SafeGalleryAttachViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ru.pelraro.ui.fragments.mailbox.attach.plate.gallery.SafeGalleryAttachViewModel";
    }
  }
}
