/*
 * Ties GroupingViewModel into Hilt's view-model lookup. BindsModule, installed in
 * ViewModelComponent, adds the instance to a ViewModel map under the class's fully qualified name.
 * KeyModule, installed in ActivityRetainedComponent, contributes the same name to the key set.
 */
package ru.pelraro.ui.fragments.mailbox.grouping;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = GroupingViewModel.class
)
public final class GroupingViewModel_HiltModules {
  private GroupingViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  @SuppressWarnings("unchecked")
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.fragments.mailbox.grouping.GroupingViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(GroupingViewModel vm);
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
      // Must match the @StringKey in BindsModule character for character, or the key set and the
      // map point at different entries.
      return "ru.pelraro.ui.fragments.mailbox.grouping.GroupingViewModel";
    }
  }
}
