/*
 * Registers ParentChoiceViewModel with Hilt's view-model lookup. BindsModule puts the view model
 * into a map inside the view-model component, keyed by its fully qualified class name. KeyModule
 * adds that same name to a key set in the activity-retained component. Both strings must match
 * exactly, because the key set and the map are matched by that name.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(topLevelClass = ParentChoiceViewModel.class
)
public final class ParentChoiceViewModel_HiltModules {
    private ParentChoiceViewModel_HiltModules() {
    }

    @Module
    @InstallIn(ViewModelComponent.class)
    public static abstract class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @StringKey("ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceViewModel")
        @HiltViewModelMap
        public abstract ViewModel binds(ParentChoiceViewModel vm);

    }

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoSet
        @HiltViewModelMap.KeySet
        public static String provideViewModelKey() {
            // Must equal the StringKey on binds above, or the key set and the view-model map will
            // not line up.
            return "ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceViewModel";
        }
    }
}
