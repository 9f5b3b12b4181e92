/*
 * Registers MailViewViewModel with Hilt's ViewModel lookup. One module puts the class into the
 * @HiltViewModelMap map of ViewModelComponent. The other module adds its class-name key to the
 * KeySet held by ActivityRetainedComponent. The string key and the StringKey value must stay
 * identical for the lookup to match.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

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

@OriginatingElement(topLevelClass = MailViewViewModel.class)
public final class MailViewViewModel_HiltModules {
  /**
   * Private constructor; the outer class only groups the two nested modules.
   */
  private MailViewViewModel_HiltModules() {}

  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {}

    /**
     * Binds MailViewViewModel as a ViewModel in the map keyed by its fully qualified name, so the
     * ViewModel component can return it by that key.
     */
    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MailViewViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MailViewViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Contributes the same name to the KeySet, so the activity-retained scope knows this ViewModel
     * is created by injection.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MailViewViewModel";
    }
  }
}
