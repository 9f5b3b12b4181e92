/*
 * Registers DeleteAccountViewModel with Hilt through two nested modules. BindsModule, in
 * ViewModelComponent, puts the instance into the ViewModel map under the class name. KeyModule, in
 * ActivityRetainedComponent, adds the same name to the key set of Hilt view models.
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
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * Only a holder for the nested modules tied to DeleteAccountViewModel; the private
 * constructor prevents instances.
 */
@OriginatingElement(
    topLevelClass = DeleteAccountViewModel.class
)
public final class DeleteAccountViewModel_HiltModules {
  private DeleteAccountViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey must equal the string in KeyModule.provide and the class's fully qualified
     * name. Renaming or moving the class means changing both.
     */
    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(DeleteAccountViewModel vm);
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
      // Kept identical to the StringKey of binds above.
      return "ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel";
    }
  }
}
