package ru.pelraro.ui.auth.universal.esia;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
   topLevelClass = EsiaAuthViewModel.class
)
public final class EsiaAuthViewModel_HiltModules {
   private EsiaAuthViewModel_HiltModules() {
   }

   @Module
   @InstallIn({ViewModelComponent.class})
   public abstract static class BindsModule {
      private BindsModule() {
      }
   }

   @Module
   @InstallIn({ViewModelComponent.class})
   public static final class KeyModule {
      private KeyModule() {
      }

      // The key is the view model's fully qualified class name. Moving or renaming the class
      // without updating this string leaves the two out of step.
      public static String provide() {
         return "ru.pelraro.ui.auth.universal.esia.EsiaAuthViewModel";
      }
   }
}
