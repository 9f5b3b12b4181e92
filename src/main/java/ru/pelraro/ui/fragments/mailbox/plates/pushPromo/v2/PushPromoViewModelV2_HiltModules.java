package ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = PushPromoViewModelV2.class
)
public final class PushPromoViewModelV2_HiltModules {
  private PushPromoViewModelV2_HiltModules() {
  }

  @dagger.Module
  @InstallIn({ViewModelComponent.class})
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @dagger.Module
  @InstallIn({ActivityRetainedComponent.class})
  public static final class KeyModule {
    private KeyModule() {
    }

    // Must equal PushPromoViewModelV2's fully qualified name. If the class is renamed or moved
    // without updating this string, the key no longer matches.
    public static String provide() {
      return "ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v2.PushPromoViewModelV2";
    }
  }
}
