/*
 * Registers FilledMailViewModel for Hilt's view-model lookup through two modules. BindsModule,
 * installed in the ViewModelComponent, adds the view model to a map of ViewModel entries keyed by
 * its fully qualified class name. KeyModule, installed in the ActivityRetainedComponent, adds that
 * same name to a key set. The two strings must stay identical for the lookup to match the key to
 * its map entry.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filled;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = FilledMailViewModel.class
)
public final class FilledMailViewModel_HiltModules {
  /**
   * The private constructor stops instances from being made; the class only groups the two nested
   * modules.
   */
  private FilledMailViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(FilledMailViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This must equal the @StringKey above character for character.
      return "ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel";
    }
  }
}
