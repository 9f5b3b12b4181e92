/*
 * Implements the QR login repository. It checks scanned URLs against the configured scan path,
 * reads the token from their query string, and turns results of the QR API's init and poll calls
 * into repository result types. Each method runs its work on the IO dispatcher. Both network
 * mappings treat HTTP 404 as a token error. Any other error code, and any thrown exception,
 * becomes an unknown error.
 */
package ru.pelraro.qr_auth.data

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.qr_auth.QrLoginRepository
import ru.pelraro.qr_auth.data.network.NetworkConfig
import ru.pelraro.qr_auth.data.network.NetworkResult
import ru.pelraro.util.log.Logger

internal class QrLoginRepositoryImpl(
    private val qrAuthApi: QrAuthApi,
    private val networkConfig: NetworkConfig,
    logger: Logger
) : QrLoginRepository {

    private val logger = logger.createLogger("QrLoginRepositoryImpl")

    override suspend fun getAgToken(fromUrl: String): String? = withContext(Dispatchers.IO) {
        // Returns null for a URL outside the configured scan path. Otherwise it returns the token
        // query value, which is also null when absent; for example, a matching URL without a token
        // parameter yields null.
        if (!isCorrectUrl(fromUrl)) return@withContext null

        return@withContext Uri.parse(fromUrl)
            .getQueryParameter(QUERY_PARAM_TOKEN)
    }

    override suspend fun isCorrectUrl(url: String): Boolean = withContext(Dispatchers.IO) {
        // The cheap prefix check on the raw string runs first, so a URL for any other path is
        // rejected without parsing.
        if (!url.startsWith(networkConfig.qrScanUrlPath)) return@withContext false
        // If parsing throws, the exception is turned into false instead of being propagated to the
        // caller.
        return@withContext try {
            Uri.parse(url)
            true
        } catch (e: Exception) {
            false
        }
    }

    override suspend fun pollConfirmation(pollUrl: String): QrLoginRepository.WaitResult =
        withContext(Dispatchers.IO) {
            // An Auth body becomes Confirmed with the payload URL. A Poll body becomes Polling
            // carrying retryAfter, so the caller decides when to poll again.
            when (val result = qrAuthApi.pollForQrAuthConfirmation(pollUrl)) {
                is NetworkResult.Success ->
                    when (val body = result.data.pollingBody) {
                        is QrAuthApi.PollingBody.Auth -> {
                            logger.i("Qr poll: success")
                            QrLoginRepository.WaitResult.Confirmed(body.payload.url)
                        }

                        is QrAuthApi.PollingBody.Poll -> {
                            logger.i("Qr poll: poll after " + body.retryAfter)
                            QrLoginRepository.WaitResult.Polling(body.retryAfter)
                        }
                    }

                is NetworkResult.Error -> if (result.code == 404) {
                    // Only HTTP 404 is read as an expired token; every other code falls through to
                    // UnknownError.
                    logger.e("Qr poll error. Expired token")
                    QrLoginRepository.WaitResult.TokenError
                } else {
                    logger.e("Qr poll unknown error. Code: ${result.code}")
                    QrLoginRepository.WaitResult.UnknownError
                }

                is NetworkResult.Exception -> {
                    // Thrown failures are logged with their stack trace and then reported the same
                    // way as unexpected HTTP codes.
                    logger.e("Qr poll exception\n", result.e)
                    QrLoginRepository.WaitResult.UnknownError
                }
            }
        }


    override suspend fun initQrAuth(agToken: String): QrLoginRepository.InitResult =
        withContext(Dispatchers.IO) {
            // Uses the same error mapping as polling: 404 means the token is invalid, and other
            // codes and exceptions are unknown errors.
            when (val result = qrAuthApi.initQrAuth(agToken)) {
                is NetworkResult.Error -> if (result.code == 404) {
                    logger.e("Qr init error: Token is invalid")
                    QrLoginRepository.InitResult.TokenError
                } else {
                    logger.e("Qr init error: Unknown error. Code: ${result.code}")
                    QrLoginRepository.InitResult.UnknownError
                }

                is NetworkResult.Exception -> {
                    logger.e("Qr init exception: Unknown error\n", result.e)
                    QrLoginRepository.InitResult.UnknownError
                }

                is NetworkResult.Success -> {
                    // Only the payload URL is passed on; the payload's expires value and the
                    // response status are not used.
                    val payload = result.data.payload
                    logger.i("Qr init success")
                    QrLoginRepository.InitResult.Success(payload.url)
                }
            }
        }

    companion object {
        /**
         * Query parameter that getAgToken reads from a scanned URL.
         */
        private const val QUERY_PARAM_TOKEN = "token"
    }
}
