/*
 * Builds and runs a password-generation request, with the host taken from a string resource ID. It
 * makes sure every failure comes back as a GeneratePassFail so callers can match on one failure
 * type.
 */
package ru.pelraro.ui.auth.universal.registration.implementation

import com.my.mail.R
import okhttp3.OkHttpClient
import ru.pelraro.network.HostProviderWrapper
import ru.pelraro.ui.auth.universal.registration.interfaces.MailApi
import ru.pelraro.ui.auth.universal.registration.network.BaseRequest
import ru.pelraro.ui.auth.universal.registration.network.GeneratePasswordRequest
import javax.inject.Inject

class MailApiImpl @Inject constructor(
    private val hostProviderWrapper: HostProviderWrapper,
    private val okHttpClient: OkHttpClient,
) : MailApi {

    override fun requestGeneratedPassword(locale: String): BaseRequest.ResponseResult {
        val host = hostProviderWrapper.getHostById(R.string.generate_strong_password_host)
        // The form body asks for a single password in the caller's locale.
        val params = hashMapOf<String, Any>("count" to 1, "locale" to locale)
        return GeneratePasswordRequest(
            okHttpClient,
            host,
            "api/v1/utils/password/generate",
            params
        ).execute().let { response ->
            if (response is BaseRequest.ResponseResult.Fail && response !is GeneratePasswordRequest.GeneratePassFail) {
                // Transport failures, such as a non-2xx code, a null body or an exception, carry
                // only a text message, so they become UNKNOWN here.
                GeneratePasswordRequest.GeneratePassFail(GeneratePasswordRequest.GeneratePasswordErrors.UNKNOWN)
            } else {
                response
            }
        }
    }

}
