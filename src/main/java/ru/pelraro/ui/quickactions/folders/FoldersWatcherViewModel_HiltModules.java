/*
 * Registers FoldersWatcherViewModel with Hilt's view-model lookup in two halves: BindsModule adds
 * the instance to a string-keyed map in the view-model component, and KeyModule adds the same key
 * string to a set in the activity-retained component.
 */
package ru.pelraro.ui.quickactions.folders;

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

@OriginatingElement(topLevelClass = FoldersWatcherViewModel.class)
public final class FoldersWatcherViewModel_HiltModules {
    /**
     * The private constructor means this holder is never instantiated; only its nested modules are
     * used.
     */
    private FoldersWatcherViewModel_HiltModules() {
    }

    @dagger.Module
    @InstallIn(ViewModelComponent.class)
    public static abstract class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @StringKey("ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel")
        @HiltViewModelMap
        public abstract ViewModel binds(FoldersWatcherViewModel vm);
    }

    @dagger.Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoSet
        @HiltViewModelMap.KeySet
        public static String viewModelKey() {
            // The same fully qualified class name used as the map key in BindsModule.
            return "ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel";
        }
    }
}
