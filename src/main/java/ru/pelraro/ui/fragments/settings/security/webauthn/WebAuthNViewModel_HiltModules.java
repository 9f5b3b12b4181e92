package ru.pelraro.ui.fragments.settings.security.webauthn;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = WebAuthNViewModel.class
)
public final class WebAuthNViewModel_HiltModules {
  private WebAuthNViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @dagger.Module
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The key is the view model's fully qualified class name as a literal, so moving or renaming
     * the class leaves it unchanged.
     */
    public static String provide() {
      return "ru.pelraro.ui.fragments.settings.security.webauthn.WebAuthNViewModel";
    }
  }
}
