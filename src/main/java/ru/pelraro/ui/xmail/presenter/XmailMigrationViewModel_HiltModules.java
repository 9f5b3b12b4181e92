/*
 * Registers XmailMigrationViewModel with Hilt's view-model lookup under its fully qualified class
 * name. BindsModule, installed in the view-model component, puts the instance into a string-keyed
 * ViewModel map. KeyModule, installed in the activity-retained component, adds the same string to
 * a key set. The two literals must match exactly, or the key set and the map will disagree.
 */
package ru.pelraro.ui.xmail.presenter;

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
    topLevelClass = XmailMigrationViewModel.class
)
public final class XmailMigrationViewModel_HiltModules {
  private XmailMigrationViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.xmail.presenter.XmailMigrationViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(XmailMigrationViewModel vm);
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
      // Must stay character-for-character identical to the StringKey on binds above.
      return "ru.pelraro.ui.xmail.presenter.XmailMigrationViewModel";
    }
  }
}
