/*
 * Calls the QR authentication backend through OkHttp, running each call via
 * FirebasePerfOkHttpClient.execute. initQrAuth builds the init URL from the configured base plus
 * device info, locale and token, then parses a {status, body} JSON envelope into a poll URI and an
 * expiry. pollForQrAuthConfirmation fetches a given poll URL and parses the same envelope into
 * either a retry delay or an auth URI. Both methods turn transport failures and malformed
 * responses into NetworkResult.Exception, and a JSON status other than 200 into
 * NetworkResult.Error.
 */
package ru.pelraro.qr_auth.data.network

import android.net.Uri
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import ru.pelraro.qr_auth.data.DeviceInfoProvider
import ru.pelraro.qr_auth.data.QrAuthApi

class QrAuthApiClient(
    networkConfig: NetworkConfig,
    private val okHttpClient: OkHttpClient,
    private val deviceInfoProvider: DeviceInfoProvider
) : QrAuthApi {

    /**
     * Parsed once. buildUpon returns a fresh builder each time, so query parameters do not pile up
     * across calls.
     */
    private val baseUri = Uri.parse(networkConfig.qrInitUrl)

    /**
     * The device info and locale parameters come from the provider, and the token is appended
     * last. Returns null when OkHttp cannot parse the result as an http or https URL.
     */
    private fun buildUrl(token: String): HttpUrl? {
        val uriBuilder = baseUri.buildUpon()
        deviceInfoProvider.appendDeviceInfo(uriBuilder)
        deviceInfoProvider.appendLocale(uriBuilder)
        uriBuilder.appendQueryParameter("token", token)
        return uriBuilder.build().toString().toHttpUrlOrNull()
    }

    /**
     * Matches only the exact lower-case strings. Anything else gives null, which the caller
     * reports as "wrong mode".
     */
    private fun parseMode(modeStr: String?): QrAuthApi.Mode? {
        return when (modeStr) {
            "auth" -> QrAuthApi.Mode.AUTH
            "polling" -> QrAuthApi.Mode.POLLING
            else -> null
        }
    }

    /**
     * For example, {"status":200,"body":{"uri":"u","expires":60}} gives Success(InitResponse(200,
     * Payload("u", 60))).
     */
    override suspend fun initQrAuth(agToken: String): NetworkResult<QrAuthApi.InitResponse> {
        val url = buildUrl(agToken) ?: return NetworkResult.Exception(Exception("cant parse url"))

        val request = Request.Builder()
            .url(url)
            .build()

        val call = okHttpClient.newCall(request)
        // Only IOException becomes a result. Any other exception thrown by the call reaches the
        // caller.
        val response = try {
            FirebasePerfOkHttpClient.execute(call)
        } catch (e: IOException) {
            return NetworkResult.Exception(e)
        }

        // isSuccessful means an HTTP code from 200 to 299. Other codes close the body unread.
        if (!response.isSuccessful) {
            response.body?.close()
            return NetworkResult.Exception(Exception("call is not successful"))
        }
        val stringBody = response.body?.string()
        response.body?.close()
        if (stringBody == null) {
            return NetworkResult.Exception(Exception("null body"))
        }

        val json = try {
            JSONObject(stringBody)
        } catch (e: Exception) {
            return NetworkResult.Exception(e)
        }

        // This is the backend status inside the JSON, separate from the HTTP code. Since -1 marks
        // a missing field, a literal -1 is also treated as missing.
        val status = json.optInt("status", -1)
        if (status == -1) {
            return NetworkResult.Exception(Exception("no status"))
        }
        if (status != HttpURLConnection.HTTP_OK) {
            // {"status":403,"body":"expired"} gives Error(403, "expired"). optString yields ""
            // when "body" is absent.
            val body = json.optString("body")
            return NetworkResult.Error(status, body)
        }
        val body = json.optJSONObject("body")
        if (body == null) {
            return NetworkResult.Exception(Exception("no body"))
        }

        // optString returns "" for a missing key, so the blank check also catches absence.
        val pollUrl = body.optString("uri")
        if (pollUrl.isNullOrBlank()) {
            return NetworkResult.Exception(Exception("no url"))
        }
        // A missing expires fails, while 0 is accepted.
        val expires = body.optInt("expires", -1)
        if (expires == -1) {
            return NetworkResult.Exception(Exception("no expires"))
        }

        return NetworkResult.Success(
            QrAuthApi.InitResponse(
                status,
                QrAuthApi.Payload(pollUrl, expires)
            )
        )
    }

    /**
     * {"status":200,"body":{"mode":"polling","retry_after":5}} gives Poll(5), and
     * {"mode":"auth","payload":{"uri":"a"}} gives Auth(Payload("a", 0)). The URL is used as given,
     * without device or token parameters.
     */
    override suspend fun pollForQrAuthConfirmation(url: String): NetworkResult<QrAuthApi.PollingResponse> {
        val request = Request.Builder().url(url).build()
        val call = okHttpClient.newCall(request)
        val response = try {
            FirebasePerfOkHttpClient.execute(call)
        } catch (e: IOException) {
            return NetworkResult.Exception(e)
        }

        if (!response.isSuccessful) {
            response.body?.close()
            return NetworkResult.Exception(Exception("call is not successful"))
        }

        val stringBody = response.body?.string()
        if (stringBody == null) {
            return NetworkResult.Exception(Exception("null body"))
        }
        response.body?.close()

        val json = try {
            JSONObject(stringBody)
        } catch (e: Exception) {
            return NetworkResult.Exception(e)
        }
        val status = json.optInt("status", -1)
        if (status == -1) {
            return NetworkResult.Exception(Exception("no status"))
        }
        if (status != HttpURLConnection.HTTP_OK) {
            val body = json.optString("body")
            return NetworkResult.Error(status, body)
        }
        val body = json.optJSONObject("body")
        if (body == null) {
            return NetworkResult.Exception(Exception("no body"))
        }
        val modeStr = body.optString("mode")
        if (modeStr.isNullOrBlank()) {
            return NetworkResult.Exception(Exception("no mode"))
        }
        val mode = parseMode(modeStr)
        if (mode == null) {
            return NetworkResult.Exception(Exception("wrong mode $modeStr"))
        }
        // In polling mode only retry_after is read, and any payload is ignored.
        if (mode == QrAuthApi.Mode.POLLING) {
            val retry = body.optInt("retry_after", -1)
            if (retry == -1) {
                return NetworkResult.Exception(Exception("no retry_after"))
            }
            return NetworkResult.Success(
                QrAuthApi.PollingResponse(
                    status,
                    QrAuthApi.PollingBody.Poll(retry)
                )
            )
        }

        val payload = body.optJSONObject("payload")
        if (payload == null) {
            return NetworkResult.Exception(Exception("no payload"))
        }
        val authUrl = payload.optString("uri")
        if (authUrl.isNullOrBlank()) {
            return NetworkResult.Exception(Exception("no url"))
        }
        // The auth payload has no expiry field to read, so 0 is stored.
        return NetworkResult.Success(
            QrAuthApi.PollingResponse(
                status,
                QrAuthApi.PollingBody.Auth(
                    QrAuthApi.Payload(authUrl, 0)
                )
            )
        )
    }

    /**
     * An empty companion lets other code declare extension members on QrAuthApiClient.Companion.
     */
    companion object
}
