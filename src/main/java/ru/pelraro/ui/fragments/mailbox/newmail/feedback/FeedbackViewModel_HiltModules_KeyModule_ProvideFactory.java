/*
 * Makes KeyModule.key() available as a Dagger factory for the key-set string. get() delegates to
 * the static provide(), so both return the same value.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class FeedbackViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {

    @Override // javax.inject.Provider
    public String get() {
        return provide();
    }

    public static String provide() {
        // checkNotNullFromProvides throws if key() returns null, so null never reaches the key
        // set.
        return (String) Preconditions.checkNotNullFromProvides(FeedbackViewModel_HiltModules.KeyModule.key());
    }

    /**
     * Holder-class idiom: the shared factory instance is created on first access to this nested
     * class.
     */
    private static final class InstanceHolder {
        private static final FeedbackViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeedbackViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
