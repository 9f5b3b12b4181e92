/*
 * Provides the kit's default server access. Most groups are the stock DefaultSuperappApi
 * implementations, and verification goes through VerificationApiCalls. The account and
 * notification groups are built here. The account profile is read from the sign-in library's
 * stored state, not from the server, while the password and policy checks pass straight to
 * AccountApiCalls. The class and its properties are open, so a host can override any group.
 */
package com.vk.superapp.bridges

import com.vk.auth.main.VkClientAuthLib
import com.vk.superapp.api.contract.AccountApiCalls
import com.vk.superapp.api.contract.DefaultSuperappApi
import com.vk.superapp.api.contract.SuperappApi
import com.vk.superapp.api.contract.VerificationApiCalls
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.api.dto.auth.CheckAccessResponse
import com.vk.superapp.api.dto.auth.InitPasswordCheckAccessFactor
import com.vk.superapp.api.dto.auth.InitPasswordCheckResponse
import com.vk.superapp.api.dto.notification.AppsNotificationsGetResponse
import com.vk.superapp.api.internal.requests.notifications.AppsGetNotifications
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/** The kit's server calls through [DefaultSuperappApi]; the server clock is this device's. */
open class DefaultSuperappApiBridge : SuperappApiBridge {
    /**
     * Each group instance is created once, together with the bridge.
     */
    override val app: SuperappApi.App = DefaultSuperappApi.App()
    override val auth: SuperappApi.VkAuth = DefaultSuperappApi.VkAuth()
    override val orders: SuperappApi.Orders = DefaultSuperappApi.Orders()
    override val store: SuperappApi.Store = DefaultSuperappApi.Store()
    override val permission: SuperappApi.Permission = DefaultSuperappApi.Permission()
    override val users: SuperappApi.Users = DefaultSuperappApi.Users()
    override val verification: SuperappApi.Verification = VerificationApiCalls()
    override val email: SuperappApi.Email = DefaultSuperappApi.Email()
    override val identity: SuperappApi.Identity = DefaultSuperappApi.Identity()
    override val messages: SuperappApi.Messages = DefaultSuperappApi.Messages()

    /** The profile of the signed-in account as the sign-in library stored it. */
    override val account: SuperappApi.Account = object : SuperappApi.Account {
        // Reads the stored profile only when the Single is subscribed. A token other than the
        // signed-in one, or a missing stored profile, makes the Single fail with
        // IllegalStateException, and no request is sent.
        override fun sendGetProfileShortInfo(token: String?): Single<ProfileShortInfo> = Single.fromCallable {
            val current = VkClientAuthLib.accessToken?.accessToken
            // A null token stands for the current account. For example, passing any token after
            // sign-out, when current is null, fails here.
            check(token == null || token == current) { "no profile stored for this token" }
            checkNotNull(VkClientAuthLib.profileInfo) { "no profile stored" }
        }

        override fun initPasswordCheck(
            satToken: String?,
            factor: InitPasswordCheckAccessFactor?
        ): Observable<InitPasswordCheckResponse> = AccountApiCalls.initPasswordCheck(satToken, factor)

        override fun checkAccess(code: String?, password: String?, satToken: String?): Observable<CheckAccessResponse> =
            AccountApiCalls.checkAccess(code, password, satToken)

        override fun checkNeedServicePolicy(appId: Long, superappToken: String?): Single<Boolean> =
            AccountApiCalls.checkNeedServicePolicy(appId, superappToken)
    }

    /** The user's mini-app notifications, answered on the main thread. */
    override val notification: SuperappApi.Notification = object : SuperappApi.Notification {
        override fun getNotifications(
            startFrom: String?,
            count: Int,
            offset: Int,
            extended: Boolean,
            fields: List<String>?
        ): Single<AppsNotificationsGetResponse> =
            AppsGetNotifications(startFrom, count, offset, extended, fields).toUiSingle()
    }

    /**
     * Gives whole seconds of the device clock, with the remainder dropped: 12,345 ms gives 12. It
     * follows any change to the device clock.
     */
    override val serverTime: Long get() = System.currentTimeMillis() / 1000
}
