package ru.pelraro.ui.fragments.mailbox;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = PromoSheetViewModel.class
)
public final class PromoSheetViewModel_HiltModules {
  /**
   * Private so this holder of module classes is never instantiated.
   */
  private PromoSheetViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned string is the ViewModel's fully qualified class name, which Hilt uses as the
     * key for this ViewModel.
     */
    public static String provide() {
      return "ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel";
    }
  }
}
