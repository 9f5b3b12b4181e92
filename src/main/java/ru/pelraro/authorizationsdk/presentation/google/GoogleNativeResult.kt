/*
 * Defines the parcelable outcomes of a Google sign-in flow and carries them through an Android
 * Bundle under one fixed key. Success holds a TokenResponse, which is parcelled field by field
 * through a custom Parceler, so its write and read orders must match.
 */
package ru.pelraro.authorizationsdk.presentation.google

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.google.api.client.auth.oauth2.TokenResponse
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith
import ru.pelraro.authorizationsdk.domain.model.Oauth2Params

sealed class GoogleNativeResult : Parcelable {

    @Parcelize
    class Success(
        val email: String,
        val tokenResponse: @WriteWith<TokenResponseParceler> TokenResponse,
        val xmailMigrationFrom: String?
    ) :
        GoogleNativeResult()

    /**
     * @param params - параметры для WebViewAuthRequired
     */
    @Parcelize
    class WebViewAuthRequired(val params: Oauth2Params) : GoogleNativeResult()

    @Parcelize
    class Error(val error: String) : GoogleNativeResult()
    @Parcelize
    object OnClose : GoogleNativeResult()
    @Parcelize
    object XmailMigrationPromoSignInError : GoogleNativeResult()

    companion object {
        private const val GoogleNativeResult_SerializeKey = "GoogleNativeResult_SerializeKey"
        fun toBundle(res: GoogleNativeResult, bundle: Bundle? = null): Bundle {
            // Writes into the caller's bundle when given, or into a new one, so the result can sit
            // beside other entries; a value already under the key is replaced.
            val result = bundle ?: bundleOf()
            result.putParcelable(GoogleNativeResult_SerializeKey, res)
            return result
        }

        fun fromBundle(res: Bundle?): GoogleNativeResult? {
            return res?.let {
                // A null bundle yields null; Android 13 and later use the typed lookup, older
                // versions the untyped one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(GoogleNativeResult_SerializeKey, GoogleNativeResult::class.java)
                } else {
                    it.getParcelable(GoogleNativeResult_SerializeKey)
                }
            }
        }

        private object TokenResponseParceler : Parceler<TokenResponse> {
            override fun create(parcel: Parcel): TokenResponse {
                return TokenResponse().apply {
                    // Reads follow the exact order of write below; a null string comes back as an
                    // empty string, so nulls do not survive the round trip.
                    refreshToken = parcel.readString() ?: ""
                    accessToken = parcel.readString() ?: ""
                    tokenType = parcel.readString() ?: ""
                    expiresInSeconds = parcel.readLong()
                    scope = parcel.readString() ?: ""
                }
            }

            override fun TokenResponse.write(parcel: Parcel, flags: Int) {
                parcel.writeString(refreshToken)
                parcel.writeString(accessToken)
                parcel.writeString(tokenType)
                // A missing expiry is written as 0 and is read back as 0, not null.
                parcel.writeLong(expiresInSeconds ?: 0L)
                parcel.writeString(scope)
            }
        }
    }
}
