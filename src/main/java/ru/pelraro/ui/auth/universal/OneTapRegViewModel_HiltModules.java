package ru.pelraro.ui.auth.universal;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
   topLevelClass = OneTapRegViewModel.class
)
public final class OneTapRegViewModel_HiltModules {
   private OneTapRegViewModel_HiltModules() {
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
         return "ru.pelraro.ui.auth.universal.OneTapRegViewModel";
      }
   }
}
