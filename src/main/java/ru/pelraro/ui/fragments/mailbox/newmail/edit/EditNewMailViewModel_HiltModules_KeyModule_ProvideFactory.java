/*
 * Exposes KeyModule.key() as a Dagger factory for the key-set string. The instance method get()
 * simply delegates to the static provide(), so both routes yield the same string.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.edit;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class EditNewMailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {

    @Override // javax.inject.Provider
    public String get() {
        return provide();
    }

    public static String provide() {
        // checkNotNullFromProvides throws if key() yields null, which keeps null out of the key
        // set.
        return (String) Preconditions.checkNotNullFromProvides(EditNewMailViewModel_HiltModules.KeyModule.key());
    }

    /**
     * Holder-class idiom: the single shared instance is built only when this nested class is first
     * touched.
     */
    private static final class InstanceHolder {
        private static final EditNewMailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditNewMailViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
