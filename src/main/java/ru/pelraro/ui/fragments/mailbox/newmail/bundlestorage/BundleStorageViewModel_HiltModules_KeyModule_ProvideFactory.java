/*
 * Wraps KeyModule.key() as a Dagger factory for the key-set string. Both get() and the static
 * provide() return the same value, so the string is available either through the factory interface
 * or by a direct static call.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class BundleStorageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {

    @Override // javax.inject.Provider
    public String get() {
        return provide();
    }

    public static String provide() {
        // checkNotNullFromProvides throws if key() returns null, so a null string can never enter
        // the key set.
        return (String) Preconditions.checkNotNullFromProvides(BundleStorageViewModel_HiltModules.KeyModule.key());
    }

    /**
     * Holder-class idiom: the shared factory instance is created only when this nested class is
     * first accessed.
     */
    private static final class InstanceHolder {
        private static final BundleStorageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BundleStorageViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
