/*
 * Builds the login command for each external provider. Google, Outlook, Yahoo and Yandex run in
 * two steps. First a request that exchanges a token for an auth URI is executed through
 * AuthorizeTask.executeCommand. On an OK status, a send-agent command for that URI is prepared
 * through AuthorizeTask.prepareCommand and returned; on any other status the first request itself
 * is returned. VK, QR and WebAuthN skip the first step and take the email and URL straight from
 * the extras bundle. Extras are the shared channel: the account name goes in under "authAccount",
 * and the same bundle is handed to AuthorizeTask.
 */
package ru.pelraro.auth

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import java.util.concurrent.TimeUnit
import ru.pelraro.OauthParams
import ru.pelraro.auth.request.BaseOAuthLoginRequest
import ru.pelraro.auth.request.GoogleOAuthLoginRequest
import ru.pelraro.auth.request.GoogleOauth2SendAgentRequest
import ru.pelraro.auth.request.OutlookOAuthLoginRequest
import ru.pelraro.auth.request.OutlookOauthSendAgentRequest
import ru.pelraro.auth.request.QrAuthSendAgentRequest
import ru.pelraro.auth.request.VKBadStateReturnCommand
import ru.pelraro.auth.request.VKOauth2SendAgentRequest
import ru.pelraro.auth.request.WebAuthNSendAgentRequest
import ru.pelraro.auth.request.YahooOAuthLoginRequest
import ru.pelraro.auth.request.YahooOauth2SendAgentRequest
import ru.pelraro.auth.request.YandexOAuthLoginRequest
import ru.pelraro.auth.request.YandexOauth2SendAgentRequest
import ru.pelraro.authorizesdk.auth.request.ProgressLoginCmd
import ru.pelraro.authorizesdk.data.request.common.SingleRequest
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HostProvider
import ru.pelraro.util.log.Log

internal object OAuthLoginRequests {
    private val log = Log.getLog("OAuthLoginRequests")

    @JvmStatic
    fun loginWithGoogle(
        context: Context?,
        hostProvider: HostProvider?,
        refreshToken: String?,
        oauthParams: OauthParams?,
        authExtra: Bundle?,
        shouldUsePostParams: Boolean,
        isXmailMigration: Boolean,
    ): Command<*, *> {
        // first step (refreshToken -> authUrl)
        val request = GoogleOAuthLoginRequest(
            context,
            hostProvider,
            refreshToken,
            oauthParams,
            shouldUsePostParams,
            isXmailMigration
        )
        // The first request is executed here, and its returned status alone decides which command
        // the caller receives.
        val status = authorizeRequest(request, authExtra)
        if (status is CommandStatus.OK<*>) {
            // The cast expects an OK result from these requests to carry a
            // BaseOAuthLoginRequest.Result; any other data type throws ClassCastException.
            val result = status.data as BaseOAuthLoginRequest.Result
            // A null or empty account name leaves any existing "authAccount" value alone; a null
            // bundle skips the write but is still passed on to the second step.
            if (authExtra != null && !TextUtils.isEmpty(result.accountName)) {
                authExtra.putString("authAccount", result.accountName)
            }
            // second step: send the auth url
            return runAuthorize(
                GoogleOauth2SendAgentRequest(context, hostProvider, result.authUri, shouldUsePostParams),
                authExtra
            )
        }
        // Returning the first request on a non-OK status lets the caller read the failure from
        // that command instead of from a send-agent command.
        return request
    }

    @JvmStatic
    fun loginWithOutlook(
        context: Context?,
        email: String?,
        hostProvider: HostProvider?,
        refreshToken: String?,
        oauthParams: OauthParams?,
        authExtra: Bundle?,
        shouldUsePostParams: Boolean,
    ): Command<*, *> {
        // first step (refreshToken -> authUrl)
        val request = OutlookOAuthLoginRequest(
            context,
            hostProvider,
            refreshToken,
            oauthParams,
            email,
            shouldUsePostParams,
        )
        val status = authorizeRequest(request, authExtra)
        if (status is CommandStatus.OK<*>) {
            val result = status.data as BaseOAuthLoginRequest.Result
            if (authExtra != null && !TextUtils.isEmpty(result.accountName)) {
                authExtra.putString("authAccount", result.accountName)
            }
            // second step: send the auth url
            return runAuthorize(
                OutlookOauthSendAgentRequest(
                    context,
                    hostProvider,
                    result.authUri,
                    shouldUsePostParams,
                ),
                authExtra
            )
        }
        return request
    }

    @JvmStatic
    fun loginWithQrAuth(
        context: Context,
        provider: HostProvider,
        extras: Bundle,
        shouldUsePostParams: Boolean,
    ): Command<*, *> {
        // Both values fall back to "" when absent, so the send-agent request can get an empty URL
        // or email; the QR flow reads the same keys as loginWithWebAuthN.
        val email = extras.getString("login_extra_web_auth_n_email", "")
        val authUrl = extras.getString("login_extra_web_auth_n_url", "")
        // "authAccount" is overwritten unconditionally here, even with "", unlike the two-step
        // flows, which only write a non-empty name.
        extras.putString("authAccount", email)
        return runAuthorize(
            QrAuthSendAgentRequest(context, provider, authUrl, email, shouldUsePostParams),
            extras
        )
    }

    @JvmStatic
    fun loginWithVk(
        context: Context,
        provider: HostProvider,
        extras: Bundle,
        usePostParams: Boolean,
        isFixVkAccountBreakRefreshTokenEnabled: Boolean,
    ): Command<*, *> {
        val email = extras.getString("login_extra_vkc_email", "")
        val authUrl = extras.getString("login_extra_vkc_auth_url", "")
        // An empty URL only short-circuits when the flag is on: analytics records the forced
        // logout and a VKBadStateReturnCommand is returned with nothing prepared. With the flag
        // off, the request is built with the empty URL.
        if (authUrl.isEmpty() && isFixVkAccountBreakRefreshTokenEnabled) {
            AuthenticatorEntryPoint.analyticsOf(context).onVkFixMakeLogoutIfRefreshTokenBreak()
            log.d("AUTH_URL is empty! Can't restore session! Logout!")
            return VKBadStateReturnCommand()
        }
        extras.putString("authAccount", email)
        return runAuthorize(
            VKOauth2SendAgentRequest(context, provider, authUrl, email, usePostParams),
            extras
        )
    }

    @JvmStatic
    fun loginWithWebAuthN(
        context: Context,
        provider: HostProvider,
        extras: Bundle,
        shouldUsePostParams: Boolean,
    ): Command<*, *> {
        val email = extras.getString("login_extra_web_auth_n_email", "")
        val authUrl = extras.getString("login_extra_web_auth_n_url", "")
        extras.putString("authAccount", email)
        return runAuthorize(
            WebAuthNSendAgentRequest(context, provider, authUrl, email, shouldUsePostParams),
            extras
        )
    }

    @JvmStatic
    fun loginWithYahoo(
        context: Context?,
        hostProvider: HostProvider?,
        refreshToken: String?,
        oauthParams: OauthParams?,
        authExtra: Bundle?,
        shouldUsePostParams: Boolean,
    ): Command<*, *> {
        // first step (refreshToken -> authUrl)
        val request = YahooOAuthLoginRequest(context, hostProvider, refreshToken, oauthParams, shouldUsePostParams)
        val status = authorizeRequest(request, authExtra)
        if (status is CommandStatus.OK<*>) {
            val result = status.data as BaseOAuthLoginRequest.Result
            if (authExtra != null && !TextUtils.isEmpty(result.accountName)) {
                authExtra.putString("authAccount", result.accountName)
            }
            // second step: send the auth url
            return runAuthorize(
                YahooOauth2SendAgentRequest(context, hostProvider, result.authUri, shouldUsePostParams),
                authExtra
            )
        }
        return request
    }

    @JvmStatic
    fun loginWithYandex(
        context: Context?,
        hostProvider: HostProvider?,
        accessToken: String?,
        oauthParams: OauthParams?,
        extras: Bundle,
        shouldUsePostParams: Boolean,
    ): Command<*, *> {
        // first step (accessToken -> authUrl)
        val request = YandexOAuthLoginRequest(
            context,
            hostProvider,
            accessToken,
            computeTokenExpirySeconds(extras),
            oauthParams,
            shouldUsePostParams
        )
        val status = authorizeRequest(request, extras)
        if (status is CommandStatus.OK<*>) {
            val result = status.data as BaseOAuthLoginRequest.Result
            // extras is non-null in this flow, so only the account-name check guards the write.
            if (!TextUtils.isEmpty(result.accountName)) {
                extras.putString("authAccount", result.accountName)
            }
            // second step: send the auth url
            return runAuthorize(
                YandexOauth2SendAgentRequest(context, hostProvider, result.authUri, shouldUsePostParams),
                extras
            )
        }
        return request
    }

    /**
     * Turns the relative lifetime stored under "access_token_expired_time" into an absolute time
     * in seconds. With 3600 stored and the clock at 1,700,000,000,000 ms, the result is
     * 1,700,000,000 + 3600 = 1,700,003,600. A missing key reads as 0 from Bundle.getLong, giving
     * just the current time.
     */
    private fun computeTokenExpirySeconds(authExtra: Bundle): Long {
        val tokenLifetimeOffset = authExtra.getLong("access_token_expired_time")
        val systemTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        return tokenLifetimeOffset + systemTimeInSeconds
    }

    /**
     * Prepares the command with the extras and returns that same instance, so each login method
     * can return it directly.
     */
    private fun runAuthorize(command: ProgressLoginCmd, authExtra: Bundle?) = command.apply {
        AuthorizeTask.prepareCommand(command, authExtra)
    }

    /**
     * The returned status is the only outcome the login methods inspect; the request object is
     * kept separately for the failure path.
     */
    private fun authorizeRequest(request: SingleRequest<*, *>, authExtra: Bundle?) =
        AuthorizeTask.executeCommand(request, authExtra)
}
