/*
 * Hooks WebViewWorkaroundViewModel into Hilt's view-model lookup. BindsModule, in the view-model
 * component, enters the instance into the ViewModel map under the class's qualified name.
 * KeyModule, in the activity-retained component, adds the same name to the key set.
 */
package ru.pelraro.ui.fragments.mailbox.webview.workaround;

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
    topLevelClass = WebViewWorkaroundViewModel.class
)
public final class WebViewWorkaroundViewModel_HiltModules {
  private WebViewWorkaroundViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.fragments.mailbox.webview.workaround.WebViewWorkaroundViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(WebViewWorkaroundViewModel vm);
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
      // If the class is renamed or moved, this string and the @StringKey on binds have to be
      // updated together, since the two are paired only by their text.
      return "ru.pelraro.ui.fragments.mailbox.webview.workaround.WebViewWorkaroundViewModel";
    }
  }
}
