/*
 * Fetches release info over HTTP from the configured URL and parses it with Moshi into a
 * ReleaseInfoDto. requestReleaseInfo runs the blocking fetch on the injected dispatcher. Each
 * failure goes through onError, which logs it and returns a failed Result: a bad status, a null
 * body, an unparsable body or a thrown exception.
 */
package ru.pelraro.releasefetcher

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class ReleaseApi @Inject constructor(
    appLogger: Logger,
    private val okHttpClient: OkHttpClient,
    private val moshi: Moshi,
    @ReleaseFetcher private val config: ReleaseFetcherConfig,
    private val dispatcher: CoroutineDispatcher
) {
    private val logger = appLogger.createLogger("ReleaseApi")

    private fun failWithMessage(message: String): Result<ReleaseInfoDto> =
        onError(IllegalStateException(message))

    private fun onError(e: Throwable): Result<ReleaseInfoDto> {
        logger.e("Unable to request release info from ${config.releaseInfoUrl}", e)
        return Result.failure(e)
    }

    private fun fetchReleaseInfo(): Result<ReleaseInfoDto> = try {
        val request = Request.Builder()
            .url(config.releaseInfoUrl)
            .build()

        // Runs synchronously through the Firebase Performance wrapper, which records the call's
        // network metrics.
        val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))

        if (!response.isSuccessful) {
            // The body is never read on this path, so the response is closed here; on the success
            // path string() consumes the body.
            response.close()
            onError(IllegalStateException("Response code ${response.code}"))
        } else {
            val responseBody = response.body?.string()
                ?: return onError(IllegalStateException("Response body is null"))


            val releaseInfo = moshi.adapter(ReleaseInfoDto::class.java).fromJson(responseBody)

            if (releaseInfo != null) {
                logger.v("Release info was received successfully $releaseInfo")
                Result.success(releaseInfo)
            } else {
                // Moshi returned null, which happens when the JSON body is the literal null.
                failWithMessage("Unable to parse body $responseBody")
            }
        }
    } catch (e: Throwable) {
        // Catches every Throwable, including Moshi parse errors, so callers only ever receive a
        // Result.
        onError(e)
    }

    /**
     * Suspends the caller while the blocking call runs on the dispatcher.
     */
    suspend fun requestReleaseInfo() = withContext(dispatcher) {
        fetchReleaseInfo()
    }
}
