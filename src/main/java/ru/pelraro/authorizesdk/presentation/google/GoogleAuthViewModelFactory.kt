/*
 * Factory that passes the stored arguments, builder and helper provider to a new
 * GoogleAuthViewModel.
 */
package ru.pelraro.authorizesdk.presentation.google

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.common.api.GoogleApiClient
import ru.pelraro.authorizesdk.auth.providers.oauth.OAuth2HelperProvider
import ru.pelraro.authorizesdk.domain.models.oauth2.Oauth2Arguments

internal class GoogleAuthViewModelFactory(
    private val oauth2Arguments: Oauth2Arguments,
    private val googleApiBuilder: GoogleApiClient.Builder,
    private val oAuth2HelperProvider: OAuth2HelperProvider
) : ViewModelProvider.Factory {

    /**
     * Ignores modelClass and casts without a check, so asking for any other type fails with
     * ClassCastException where the result is used.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        GoogleAuthViewModel(
            oauth2Arguments,
            googleApiBuilder,
            oAuth2HelperProvider
        ) as T

}
