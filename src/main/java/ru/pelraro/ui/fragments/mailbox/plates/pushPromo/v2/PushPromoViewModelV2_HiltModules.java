/*
 * Wires PushPromoViewModelV2 into Hilt's view-model lookup through two nested modules that must
 * agree on one string. BindsModule, installed in the view-model component, maps the class name to
 * the injected instance. KeyModule, installed in the activity-retained component, contributes that
 * same name to the key set.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v2;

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
    topLevelClass = PushPromoViewModelV2.class
)
public final class PushPromoViewModelV2_HiltModules {
  private PushPromoViewModelV2_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binding to the ViewModel supertype lets the string-keyed map hold this view model beside
     * view models of other classes; the key must equal KeyModule's string character for character.
     */
    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v2.PushPromoViewModelV2")
    @HiltViewModelMap
    public abstract ViewModel binds(PushPromoViewModelV2 vm);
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
      return "ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v2.PushPromoViewModelV2";
    }
  }
}
