/*
 * Registers MailSimpleViewViewModel with Hilt's ViewModel lookup in two halves. The first half
 * binds the class into the ViewModel map inside ViewModelComponent. The second half adds its key
 * string to the key set held by ActivityRetainedComponent. Both halves use the same fully
 * qualified class name, so the two strings must stay identical or the ViewModel cannot be matched.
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

@OriginatingElement(topLevelClass = MailSimpleViewViewModel.class)
public final class MailSimpleViewViewModel_HiltModules {
  /**
   * Private so the holder is never instantiated; it only groups the two modules.
   */
  private MailSimpleViewViewModel_HiltModules() {}

  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MailSimpleViewViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MailSimpleViewViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Adds the same class-name string to the KeySet, which tells the activity-retained scope that
     * this ViewModel is built by injection before any ViewModel component exists.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MailSimpleViewViewModel";
    }
  }
}
