/*
 * Registers EditNewMailViewModel with Hilt's view model lookup. BindsModule places the view model
 * into a string-keyed ViewModel map in the view model component. KeyModule adds the same key to
 * the key set in the activity-retained component. Both literals are the class's fully qualified
 * name and must stay identical.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.edit;

import dagger.hilt.android.components.ViewModelComponent;
import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(topLevelClass = EditNewMailViewModel.class)
public final class EditNewMailViewModel_HiltModules {

    @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    @Module
    public static abstract class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @StringKey("ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel")
        @HiltViewModelMap
        public abstract ViewModel binds(EditNewMailViewModel vm);
    }

    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Contributes the class name to the key set. Moving or renaming the class requires
         * changing this literal and the map key in step.
         */
        @Provides
        @IntoSet
        @HiltViewModelMap.KeySet
        public static String key() {
            return "ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel";
        }
    }

    /**
     * Private because the outer class only holds the two modules and is never instantiated.
     */
    private EditNewMailViewModel_HiltModules() {
    }
}
