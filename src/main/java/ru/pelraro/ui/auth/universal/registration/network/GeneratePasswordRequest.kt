/*
 * POSTs form-encoded parameters to an HTTPS endpoint and reads the generated password from the
 * JSON reply. createRequest turns the parameter map into a body string, BaseRequest.execute sends
 * it, and parseBody maps the reply onto GeneratePassSuccess or a GeneratePassFail with a reason
 * code.
 */
package ru.pelraro.ui.auth.universal.registration.network

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

class GeneratePasswordRequest(
    okHttpClient: OkHttpClient,
    private val requestHost: String,
    private val requestPath: String,
    private val requestBody: HashMap<String, Any>
) : BaseRequest(okHttpClient) {

    override fun createRequest(): Request = "https://$requestHost/$requestPath"
        .let { urlString ->
            StringBuilder().apply {
                // Each entry is written as name=value followed by '&', so count=1 and locale=ru
                // give a body with a trailing '&'; values are inserted as they are.
                requestBody.forEach { (name, value) ->
                    append("$name=$value&")
                }
            }.toString()
                .toRequestBody("application/x-www-form-urlencoded; charset=utf-8".toMediaType())
                .let { body ->
                    Request.Builder()
                        .url(urlString)
                        .post(body)
                        .build()
                }
        }

    override fun parseBody(responseBody: ResponseBody): ResponseResult {
        try {
            // Only the first element of the "body" array is read. A missing "body" key or an empty
            // array both give EMPTY_ARRAY.
            return JSONObject(responseBody.string()).let { json ->
                json.optJSONArray("body")?.let { jsonArray ->
                    if (jsonArray.length() > 0) {
                        (jsonArray[0] as JSONObject).let { jo ->
                            val password = jo.optString("password", "")
                            // isNotBlank rejects both "" (the default when "password" is absent)
                            // and whitespace-only values.
                            if (password.isNotBlank()) {
                                GeneratePassSuccess(password)
                            } else {
                                GeneratePassFail(GeneratePasswordErrors.EMPTY_PASSWORD)
                            }
                        }
                    } else {
                        GeneratePassFail(GeneratePasswordErrors.EMPTY_ARRAY)
                    }
                } ?: GeneratePassFail(GeneratePasswordErrors.EMPTY_ARRAY)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // For example, a reply of plain text rather than JSON ends up here.
            return GeneratePassFail(GeneratePasswordErrors.JSON_ERROR)
        }
    }

    data class GeneratePassSuccess(val password: String) : ResponseResult.Success()

    /**
     * Passes the enum name, such as "JSON_ERROR", as the base Fail message.
     */
    data class GeneratePassFail(val reason: GeneratePasswordErrors) : ResponseResult.Fail(reason.name)

    enum class GeneratePasswordErrors {
        UNKNOWN,
        EMPTY_ARRAY,
        EMPTY_PASSWORD,
        EMPTY_BODY,
        JSON_ERROR
    }
}
