package ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * Only a holder for the nested modules tied to PushPromoViewModel; the private constructor
 * prevents instances.
 */
@OriginatingElement(
    topLevelClass = PushPromoViewModel.class
)
public final class PushPromoViewModel_HiltModules {
  private PushPromoViewModel_HiltModules() {
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      // Equals the view model's fully qualified class name; update it if the class is moved or
      // renamed.
      return "ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1.PushPromoViewModel";
    }
  }
}
