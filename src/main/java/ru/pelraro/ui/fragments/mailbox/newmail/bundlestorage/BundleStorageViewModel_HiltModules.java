/*
 * Registers BundleStorageViewModel with Hilt's view model lookup. BindsModule puts the view model
 * into a string-keyed map of ViewModel in the view model component. KeyModule adds the same string
 * to the map's key set in the activity-retained component. Both literals are the fully qualified
 * class name and must stay identical for the two registrations to refer to the same entry.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage;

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

@OriginatingElement(topLevelClass = BundleStorageViewModel.class)
public final class BundleStorageViewModel_HiltModules {

    @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    @Module
    public static abstract class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @StringKey("ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel")
        @HiltViewModelMap
        public abstract ViewModel binds(BundleStorageViewModel vm);
    }

    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Adds the class name to the key set. Renaming or moving the class means updating this
         * literal and the map key together.
         */
        @Provides
        @IntoSet
        @HiltViewModelMap.KeySet
        public static String key() {
            return "ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel";
        }
    }

    /**
     * Private because the class only groups the two nested modules and is never instantiated.
     */
    private BundleStorageViewModel_HiltModules() {
    }
}
