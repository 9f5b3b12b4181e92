/*
 * Registers QrLoginViewModel with Hilt's view-model lookup through two Dagger modules. BindsModule
 * puts the view model into the view-model map in the ViewModelComponent, keyed by its class name
 * as a string. KeyModule adds the same string to the key set in the ActivityRetainedComponent.
 */
package ru.pelraro.qr_auth.ui;

import dagger.hilt.android.components.ViewModelComponent;
import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = QrLoginViewModel.class
)
public final class QrLoginViewModel_HiltModules {
  private QrLoginViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.qr_auth.ui.QrLoginViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(QrLoginViewModel vm);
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
      // Same class-name string as the @StringKey above; the key set tells Hilt which classes it
      // builds from the map.
      return "ru.pelraro.qr_auth.ui.QrLoginViewModel";
    }
  }
}
