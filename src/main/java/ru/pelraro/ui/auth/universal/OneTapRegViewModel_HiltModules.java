/*
 * Registers OneTapRegViewModel with Hilt's view-model lookup in two halves. Both halves use the
 * same fully qualified class-name string: one maps that key to the instance, and the other
 * publishes the key itself.
 */
package ru.pelraro.ui.auth.universal;

import dagger.Module;
import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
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
   @InstallIn(ViewModelComponent.class)
   public abstract static class BindsModule {
      private BindsModule() {
      }

       /**
        * Puts the view model into the ViewModelComponent map under its class-name key, so a lookup
        * by that key yields the injected instance.
        */
       @Binds
       @IntoMap
       @StringKey("ru.pelraro.ui.auth.universal.OneTapRegViewModel")
       @HiltViewModelMap
       public abstract ViewModel binds(OneTapRegViewModel vm);
   }

   @Module
   @InstallIn(ActivityRetainedComponent.class)
   public static final class KeyModule {
      private KeyModule() {
      }

      /**
       * Adds the key to the activity-retained key set. The string must stay identical to the
       * StringKey on binds, since both name the same view model.
       */
      @Provides
      @IntoSet
      @HiltViewModelMap.KeySet
      public static String provide() {
         return "ru.pelraro.ui.auth.universal.OneTapRegViewModel";
      }
   }
}
