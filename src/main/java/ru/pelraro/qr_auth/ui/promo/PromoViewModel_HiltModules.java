package ru.pelraro.qr_auth.ui.promo;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Both modules go into ActivityRetainedComponent, which survives configuration changes just as the
 * ViewModels do.
 */
@OriginatingElement(
    topLevelClass = PromoViewModel.class
)
public final class PromoViewModel_HiltModules {
  private PromoViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn({ActivityRetainedComponent.class})
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @dagger.Module
  @InstallIn({ActivityRetainedComponent.class})
  public static final class KeyModule {
    private KeyModule() {
    }

    // The key is PromoViewModel's fully qualified class name and must follow any rename or move of
    // that class.
    public static String provide() {
      return "ru.pelraro.qr_auth.ui.promo.PromoViewModel";
    }
  }
}
