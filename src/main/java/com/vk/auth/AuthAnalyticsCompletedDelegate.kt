/*
 * Sends analytics once authentication finishes. At construction it resolves its analytics and
 * session dependencies from the weak-ref DI context and turns the auth source from the meta info
 * into a registration event type and optional extra fields. sendAuthCompleted reports those to
 * RegistrationFunnel. sendCompleted waits for the multi-account id to initialise, then reports
 * account switch and, when this was not a plain switch, account-added events through
 * MultiAccountAnalytics, reading session counts at send time.
 */
package com.vk.auth

import com.vk.auth.api.models.AuthResult
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkAutoLoginMetaInfo
import com.vk.auth.multiaccount.multiAccountEntryPoint
import com.vk.core.extensions.toArrayList
import com.vk.di.obtainComponentByKClass
import com.vk.di.api.ComponentConsumer
import com.vk.di.context.getWeakRefDiContext
import com.vk.dto.common.id.UserId
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.stat.sak.scheme.SchemeStatSak.RegistrationFieldItem
import com.vk.stat.sak.scheme.SchemeStatSak.TypeMultiaccountsItem
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.multiaccount.api.MultiAccountAnalytics
import com.vk.superapp.multiaccount.api.MultiAccountComponent
import com.vk.superapp.multiaccount.api.MultiAccountEntryPoint
import com.vk.superapp.sessionmanagment.api.domain.di.SessionManagementComponent

class AuthAnalyticsCompletedDelegate(
    metaInfo: VkAuthMetaInfo?,
    private val authResult: AuthResult,
    private val isAccountSwitch: Boolean
) : ComponentConsumer {

    /**
     * Both are resolved once, when the delegate is constructed, so the DI components must already
     * be available at that point.
     */
    private val multiAccountAnalytics = getWeakRefDiContext().obtainComponentByKClass(MultiAccountComponent::class).analytics
    private val sessionReadOnlyRepository = getWeakRefDiContext().obtainComponentByKClass(SessionManagementComponent::class).readOnlyRepository

    /**
     * Null meta info or a null source gives AUTH_BY_UNKNOWN, and INTERNAL does too; BY_OAUTH and
     * ADDITIONAL_OAUTH both give AUTH_BY_OAUTH.
     */
    private val eventType = when (metaInfo?.authSource) {
        null -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_UNKNOWN
        SilentAuthSource.FAST_LOGIN -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_SILENT
        SilentAuthSource.SILENT_LOGIN -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_FAST_SILENT
        SilentAuthSource.BY_LOGIN -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_LOGIN
        SilentAuthSource.BY_OAUTH -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_OAUTH
        SilentAuthSource.ADDITIONAL_OAUTH -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_OAUTH
        SilentAuthSource.REGISTRATION -> SchemeStatSak.TypeRegistrationItem.EventType.REGISTRATION
        SilentAuthSource.ADDITIONAL_REGISTRATION -> SchemeStatSak.TypeRegistrationItem.EventType.REGISTRATION_ADD
        SilentAuthSource.BUTTON -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_BUTTON
        SilentAuthSource.INTERNAL -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_UNKNOWN
        SilentAuthSource.BY_PHONE -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_PHONE
        SilentAuthSource.BY_EMAIL -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_EMAIL
        SilentAuthSource.BY_ECOSYSTEM_PUSH -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_ECOSYSTEM_PUSH
        SilentAuthSource.BY_PASSKEY -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_PASSKEY
        SilentAuthSource.AUTOLOGIN -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_AUTOLOGIN
    }

    /**
     * A non-null authSource implies non-null metaInfo, so these branches can read metaInfo
     * directly; any source not listed gets null rather than an empty list.
     */
    private val registrationFields = when (metaInfo?.authSource) {
        SilentAuthSource.BY_OAUTH, SilentAuthSource.ADDITIONAL_OAUTH -> arrayListOf(
            SchemeStatSak.RegistrationFieldItem(
                SchemeStatSak.RegistrationFieldItem.Name.OAUTH_SERVICE,
                "",
                "",
                metaInfo.externalOauthService?.serviceName
            )
        )
        // The list stays empty when specificMetaInfo is not a VkAutoLoginMetaInfo. The
        // EVENT_DURATION item carries the start time and the current time as strings, and the
        // current time is taken when the delegate is constructed, not when the event is sent.
        SilentAuthSource.AUTOLOGIN -> arrayListOf<SchemeStatSak.RegistrationFieldItem>().apply {
            (metaInfo.specificMetaInfo as? VkAutoLoginMetaInfo)?.let { autoLoginMetaInfo ->
                add(
                    SchemeStatSak.RegistrationFieldItem(
                        name = SchemeStatSak.RegistrationFieldItem.Name.EVENT_DURATION,
                        valueText = autoLoginMetaInfo.startTime.toString(),
                        validateResult = System.currentTimeMillis().toString()
                    )
                )
                // The autologin id travels in the validateType slot, with the text fields left
                // empty.
                add(
                    SchemeStatSak.RegistrationFieldItem(
                        name = SchemeStatSak.RegistrationFieldItem.Name.AUTOLOGIN_ID,
                        valueText = "",
                        validateResult = "",
                        validateType = autoLoginMetaInfo.autoLoginId
                    )
                )
            }
        }
        else -> null
    }

    /**
     * Without a multi-account entry point in the auth metadata, no multi-account event is sent at
     * all.
     */
    private fun sendAccountAddedInMultiAccFlow(prevUserId: UserId, currentUserId: UserId) {
        val multiAccountEntryPoint = authResult.metadata?.multiAccountEntryPoint ?: return
        // The SOURCE item with the value "onboarding" is added only when the entry point asks for
        // onboarding.
        val onboardingDeepLink = if (multiAccountEntryPoint.withOnboarding) {
            RegistrationFieldItem(
                RegistrationFieldItem.Name.SOURCE,
                "",
                "",
                "onboarding"
            )
        } else {
            null
        }
        // The DEEPLINK flag with the value "1" is added only for the Deeplink entry point.
        val existenceDeepLink = if (multiAccountEntryPoint is MultiAccountEntryPoint.Deeplink) {
            RegistrationFieldItem(
                RegistrationFieldItem.Name.DEEPLINK,
                "",
                "",
                "1"
            )
        } else {
            null
        }
        // Matches on the exact runtime class, so Logout and Unknown entry points carry no
        // TO_SWITCHER_FROM field in any of the events below.
        val needAddEntryPoint = !noFromFieldsEntryPoints.contains(multiAccountEntryPoint::class.java)

        // Holds zero to three items and is used only by the add-account registration event. For
        // example, a Deeplink entry with onboarding yields SOURCE, DEEPLINK and TO_SWITCHER_FROM,
        // while Logout without onboarding yields an empty list.
        val additionalList: ArrayList<RegistrationFieldItem> = listOfNotNull(
            onboardingDeepLink,
            existenceDeepLink,
            if (needAddEntryPoint) RegistrationFieldItem(
                RegistrationFieldItem.Name.TO_SWITCHER_FROM,
                "",
                "",
                multiAccountEntryPoint.value
            ) else {
                null
            }
        ).toArrayList()

        // This is an exhaustive when over the entry point types. LongTap, SuperappMenu, Settings
        // and Deeplink share SWITCH_FROM_SWITCHER, while Logout and Unknown fall back to a plain
        // SWITCH.
        val eventTypeMultiAccountItem = when (multiAccountEntryPoint) {
            is MultiAccountEntryPoint.LongTap -> TypeMultiaccountsItem.EventType.SWITCH_FROM_SWITCHER
            is MultiAccountEntryPoint.SuperappMenu -> TypeMultiaccountsItem.EventType.SWITCH_FROM_SWITCHER
            is MultiAccountEntryPoint.Settings -> TypeMultiaccountsItem.EventType.SWITCH_FROM_SWITCHER
            is MultiAccountEntryPoint.Deeplink -> TypeMultiaccountsItem.EventType.SWITCH_FROM_SWITCHER
            is MultiAccountEntryPoint.Logout -> TypeMultiaccountsItem.EventType.SWITCH
            is MultiAccountEntryPoint.Push -> TypeMultiaccountsItem.EventType.SWITCH_FROM_PUSH
            is MultiAccountEntryPoint.Unknown -> TypeMultiaccountsItem.EventType.SWITCH
            is MultiAccountEntryPoint.SettingsLogout -> TypeMultiaccountsItem.EventType.SWITCH_FROM_SWITCHER_SETTINGS_LOGOUT
            is MultiAccountEntryPoint.LK -> TypeMultiaccountsItem.EventType.SWITCH_FROM_SWITCHER_LK_VKID
            is MultiAccountEntryPoint.ProfileMenu -> TypeMultiaccountsItem.EventType.SWITCH_FROM_SWITCHER_PROFILE
            is MultiAccountEntryPoint.Miniapp -> TypeMultiaccountsItem.EventType.SWITCH_FROM_SWITCHER_WEB_APP
        }
        // The switch event is sent whenever an entry point exists, whether or not isAccountSwitch
        // is set; the session count and list are read at this moment.
        multiAccountAnalytics.send(
            MultiAccountAnalytics.SendData(
                eventTypeMultiAccountItem,
                SchemeStatSak.EventScreen.NOWHERE,
                currentUserId,
                prevUserId,
                sessionReadOnlyRepository.authorizedSessions.size,
                sessionReadOnlyRepository.authorizedSessions,
                true
            )
        )

        // The previous and the current account each get their own registration event, carrying the
        // same optional TO_SWITCHER_FROM item.
        multiAccountAnalytics.sendRegistration(
            MultiAccountAnalytics.SendRegistrationData(
                null,
                SchemeStatSak.TypeRegistrationItem.EventType.SWITCH_FROM_ACCOUNT,
                prevUserId,
                if (needAddEntryPoint) RegistrationFieldItem(
                    RegistrationFieldItem.Name.TO_SWITCHER_FROM,
                    "",
                    "",
                    multiAccountEntryPoint.value
                ) else {
                    null
                }
            )
        )
        multiAccountAnalytics.sendRegistration(
            MultiAccountAnalytics.SendRegistrationData(
                null,
                SchemeStatSak.TypeRegistrationItem.EventType.SWITCH_TO_ACCOUNT,
                currentUserId,
                if (needAddEntryPoint) RegistrationFieldItem(
                    RegistrationFieldItem.Name.TO_SWITCHER_FROM,
                    "",
                    "",
                    multiAccountEntryPoint.value
                ) else {
                    null
                }
            )
        )

        // Only a newly added account, not a switch, produces the extra add-account pair of events.
        if (!isAccountSwitch) {
            // A silent or fast silent auth counts as a quick multi-account add; every other source
            // counts as an add with full authorisation.
            val addAccountEventType = if (fastMultiAccountAuthTypes.contains(eventType)) {
                SchemeStatSak.TypeRegistrationItem.EventType.MULTI_ACC_ADD_ACCOUNT
            } else {
                SchemeStatSak.TypeRegistrationItem.EventType.ACCOUNT_WAS_ADDED_TO_MULTIACC_WITH_AUTH
            }
            multiAccountAnalytics.sendRegistration(
                MultiAccountAnalytics.SendRegistrationData(
                    null,
                    addAccountEventType,
                    currentUserId,
                    additionalList
                )
            )
            // This call uses authResult.uid and the session repository from AuthLibBridge, not
            // currentUserId and the injected repository used above.
            multiAccountAnalytics.send(
                MultiAccountAnalytics.SendData(
                    eventType = SchemeStatSak.TypeMultiaccountsItem.EventType.ADD_ACCOUNT,
                    eventScreen = SchemeStatSak.EventScreen.NOWHERE,
                    accountId1 = authResult.uid,
                    accountId2 = prevUserId,
                    accountsCount = AuthLibBridge.sessionReadOnlyRepository.authorizedSessions.size,
                    accountsList = AuthLibBridge.sessionReadOnlyRepository.authorizedSessions,
                    withUserID = true,
                )
            )
        }
    }

    /**
     * Marks the access token as provided before reporting full completion, and passes the raw
     * numeric id.
     */
    fun sendAuthCompleted(userId: UserId) {
        RegistrationFunnel.onAccessTokenProvided()
        RegistrationFunnel.onAuthFullyCompleted(
            eventType,
            registrationFields,
            userId.value
        )
    }

    /**
     * The multi-account events go out only after the multi-account id initialises successfully; on
     * failure the error is logged through WebLogger and nothing is sent.
     */
    fun sendCompleted(prevUserId: UserId, currentUserId: UserId) {
        multiAccountAnalytics.multiAccountId.initIfNeed(
            onSuccess = {
                sendAccountAddedInMultiAccFlow(
                    prevUserId = prevUserId,
                    currentUserId = currentUserId
                )
            },
            onError = WebLogger::e
        )
    }

    private companion object {
        /**
         * The entries are compared by Java class, matching the class lookup in
         * sendAccountAddedInMultiAccFlow.
         */
        private val noFromFieldsEntryPoints = listOf(
            MultiAccountEntryPoint.Logout::class.java,
            MultiAccountEntryPoint.Unknown::class.java
        )

        /**
         * Event types taken to mean that an account was added quickly, without full authorisation.
         */
        private val fastMultiAccountAuthTypes = listOf(
            SchemeStatSak.TypeRegistrationItem.EventType.AUTH_SILENT,
            SchemeStatSak.TypeRegistrationItem.EventType.AUTH_FAST_SILENT
        )
    }
}
