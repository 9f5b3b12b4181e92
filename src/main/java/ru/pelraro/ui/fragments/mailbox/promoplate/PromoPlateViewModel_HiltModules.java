package ru.pelraro.ui.fragments.mailbox.promoplate;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = PromoPlateViewModel.class
)
public final class PromoPlateViewModel_HiltModules {
  private PromoPlateViewModel_HiltModules() {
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

    public static String provide() {
      // Must equal PromoPlateViewModel's fully qualified name. If the class is renamed or moved
      // without updating this string, the key no longer matches.
      return "ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateViewModel";
    }
  }
}
