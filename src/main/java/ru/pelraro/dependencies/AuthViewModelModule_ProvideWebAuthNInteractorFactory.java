/*
 * Creates a WebAuthNInteractor from an application Context, a DataManager and a
 * HostProviderWrapper. get() fetches the three values, and the static provideWebAuthNInteractor
 * passes them to AuthViewModelModule.INSTANCE, null-checking what comes back.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.network.HostProviderWrapper;
import ru.pelraro.ui.fragments.settings.security.webauthn.WebAuthNInteractor;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthViewModelModule_ProvideWebAuthNInteractorFactory implements Factory<WebAuthNInteractor> {
    private Provider contextProvider;
    private Provider dataManagerProvider;
    private Provider hostProviderWrapperProvider;

    public static WebAuthNInteractor provideWebAuthNInteractor(Context context, DataManager dataManager,
            HostProviderWrapper hostProviderWrapper) {
        // If the module method returns null, the caller gets a NullPointerException, not a null
        // interactor.
        return (WebAuthNInteractor) Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideWebAuthNInteractor(context, dataManager, hostProviderWrapper));
    }

    @Override
    public WebAuthNInteractor get() {
        // Providers are resolved in parameter order on every call, and each get() invokes the
        // module method again.
        return provideWebAuthNInteractor((Context) contextProvider.get(), (DataManager) dataManagerProvider.get(), (HostProviderWrapper) hostProviderWrapperProvider.get());
    }
}
