/*
 * Supplies a VkSdkProvider built from the application Context, the type that the
 * ForceVKIDAuthInteractor factory in this package consumes.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthViewModelModule_ProvideVkSdkProviderFactory implements Factory<VkSdkProvider> {
    private Provider contextProvider;

    // Forwards the Context to AuthViewModelModule.INSTANCE and throws NullPointerException on a
    // null result instead of returning it.
    public static VkSdkProvider provideVkSdkProvider(Context context) {
        return (VkSdkProvider) Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideVkSdkProvider(context));
    }

    @Override
    public VkSdkProvider get() {
        return provideVkSdkProvider((Context) contextProvider.get());
    }
}
