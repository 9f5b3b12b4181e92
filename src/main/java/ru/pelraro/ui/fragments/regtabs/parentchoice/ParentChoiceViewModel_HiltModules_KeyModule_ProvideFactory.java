/*
 * Supplies the view-model key string for Hilt's key set: get delegates to provideKey, which calls
 * KeyModule.provideViewModelKey and passes the result through checkNotNullFromProvides, so a null
 * from the module throws instead of entering the set.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ParentChoiceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    @Override
    public String get() {
        return provideKey();
    }

    public static String provideKey() {
        return (String) Preconditions.checkNotNullFromProvides(ParentChoiceViewModel_HiltModules.KeyModule.provideViewModelKey());
    }

    private static final class InstanceHolder {
        private static final ParentChoiceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ParentChoiceViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
