/*
 * Handles API credential failures by logging the superapp user out, optionally opening a ban
 * screen or the passport, and then running the caller's callback. Both handlers skip methods in
 * the ignore list or accepted by isGodMethod. Both also do nothing when the current access token
 * is null or blank. They are synchronized on the listener, so concurrent failures are processed
 * one at a time.
 */
package com.vk.auth

import android.content.Context
import android.content.Intent
import com.vk.api.sdk.VKApiIllegalCredentialsListener
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.vkui.VkAuthBrowserFragment
import com.vk.core.extensions.startActivityWithNewTaskFlag
import com.vk.dto.common.id.UserId
import com.vk.superapp.bridges.LogoutReason
import com.vk.superapp.bridges.dto.DeactivatedInfo
import com.vk.superapp.bridges.getSuperappAuth
import com.vk.superapp.browser.ui.VkBrowserActivity
import com.vk.superapp.core.api.models.BanInfo
import org.json.JSONObject

/**
 * This class can be overridden in case there are some custom logic for [VKApiIllegalCredentialsListener]
 */
open class VkDefaultIllegalCredentialsListener(
    protected val context: Context,
    protected val openBanScreenOnUserBanned: Boolean = false,
    protected val openPassportOnUserDeactivated: Boolean = false,
    protected val onIllegalCredentialsAction: () -> Unit = {},
) : VKApiIllegalCredentialsListener {

    /**
     * Can be overridden for an exception from an unauthorized call
     * If returned true, the illegal credentials handling is skipped for this method
     */
    protected open fun isGodMethod(methodName: String?): Boolean = false

    // Read afresh from the superapp auth on each access, not cached.
    protected val accessToken: String?
        get() = getSuperappAuth().getAuth().accessToken

    @Synchronized
    override fun onInvalidCredentials(
        methodName: String?,
        userBanInfo: JSONObject?,
        userId: UserId,
        cause: Throwable?
    ) {
        if (methodName !in ignoredMethods && !isGodMethod(methodName)) {
            val parsedToken = accessToken
            if (parsedToken.isNullOrBlank()) {
                // nothing to do
                return
            }

            // Stays AT_EXPIRED unless ban info is supplied: a null userBanInfo logs out as
            // expired, while a non-null one is parsed, stored and switches the reason to
            // USER_BANNED.
            var logoutReason = LogoutReason.AT_EXPIRED
            val banInfo = userBanInfo?.let {
                BanInfo.parse(it).also { info ->
                    getSuperappAuth().setBanInfo(info)
                    logoutReason = LogoutReason.USER_BANNED
                }
            }
            // Ban info has already been stored by the time logout runs.
            getSuperappAuth().logout(logoutReason)
            // The ban screen opens only when the flag is set and ban info was given; the flag
            // alone does nothing for an expired token.
            if (openBanScreenOnUserBanned && banInfo != null) {
                val intent: Intent = VkBrowserActivity
                    .createIntent(
                        context,
                        VkAuthBrowserFragment::class.java,
                        VkAuthBrowserFragment.createArgsForBanedUser(banInfo)
                    )
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                context.startActivityWithNewTaskFlag(intent)
            }
            // Runs last, after logout and any ban screen launch.
            onIllegalCredentialsAction()
        }
    }

    @Synchronized
    override fun onUserDeactivated(methodName: String?, userId: UserId) {
        if (methodName !in ignoredMethods && !isGodMethod(methodName)) {
            // Captured before logout so the same token goes into the deactivated info and to the
            // passport.
            val parsedToken = accessToken
            if (parsedToken.isNullOrBlank()) {
                return
            }
            getSuperappAuth().logout(reason = LogoutReason.USER_DEACTIVATED)
            getSuperappAuth().setDeactivatedInfo(DeactivatedInfo(parsedToken))
            if (openPassportOnUserDeactivated) VkClientAuthLib.openPassport(
                context,
                parsedToken
            )
            onIllegalCredentialsAction()
        }
    }

    companion object {
        /**
         * Failures reported for these methods never cause logout, so a failing logout call cannot
         * trigger another logout.
         */
        private val ignoredMethods: Array<String> = arrayOf(
            "auth.logout"
        )
    }
}
