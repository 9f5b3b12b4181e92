/*
 * Registers MessageLoadErrorViewModel with Hilt's view-model lookup. BindsModule, in the
 * view-model component, puts the instance into a map keyed by its fully qualified class name.
 * KeyModule, in the activity-retained component, adds the same string to the key set. The two
 * strings must stay identical for lookup to find the binding.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = MessageLoadErrorViewModel.class
)
public final class MessageLoadErrorViewModel_HiltModules {
  /**
   * Private constructor; the class only holds the two nested modules.
   */
  private MessageLoadErrorViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.fragments.mailbox.MessageLoadErrorViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MessageLoadErrorViewModel vm);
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
      return "ru.pelraro.ui.fragments.mailbox.MessageLoadErrorViewModel";
    }
  }
}
