/*
 * Exposes KeyModule's view-model key string as a Factory; each get call returns the key after a
 * null check.
 */
package ru.pelraro.ui.quickactions.folders;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    /**
     * Holder idiom: the shared INSTANCE is created only when InstanceHolder is first touched.
     */
    private static final class InstanceHolder {
        private static final FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    @Override // javax.inject.Provider
    public String get() {
        return provideViewModelKey();
    }

    public static String provideViewModelKey() {
        // checkNotNullFromProvides fails on a null result; viewModelKey returns a string literal,
        // so the check always passes.
        return (String) Preconditions.checkNotNullFromProvides(FoldersWatcherViewModel_HiltModules.KeyModule.viewModelKey());
    }
}
