/*
 * Defines the closed set of analytics events the module can report. Each subclass fixes an event
 * name from AnalyticsConstants and builds its parameter map from its constructor arguments when it
 * is constructed. CredExchangerAnalytics.sendEvent forwards name and params unchanged, so an
 * event's map is exactly what the sink receives. Several subclasses share one event name and
 * differ only in their Action value. The BindAction and Status enums supply fixed lowercase
 * strings for those parameters.
 */
package ru.pelraro.credentialsexchanger.analytics

import ru.pelraro.credentialsexchanger.analytics.AnalyticsConstants.KEY

@Suppress("MemberVisibilityCanBePrivate")
sealed class CredAnalyticsEvent(val name: String, val params: Map<String, String>? = null) {

    class ChoiceActionView(bindType: String) : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.CHOICE_ACTION_VIEW,
        mapOf(
            KEY.BIND_TYPE to bindType
        )
    )

    class BindEmailView(socialType: String) : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.BIND_EMAIL_VIEW,
        mapOf(
            KEY.BIND_TYPE to socialType
        )
    )

    class ChoiceActionUnblock(bindType: String) : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.ACTION_BIND,
        mapOf(
            KEY.BIND_TYPE to bindType,
            KEY.ACTION to "unblock"
        )
    )

    class ChoiceActionSetting(bindType: String) : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.ACTION_BIND,
        mapOf(
            KEY.BIND_TYPE to bindType,
            KEY.ACTION to "settings"
        )
    )

    class ChoiceActionLogin(bindType: String) : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.ACTION_BIND,
        mapOf(
            KEY.BIND_TYPE to bindType,
            KEY.ACTION to "login"
        )
    )

    /**
     * Action comes from the enum's value, so BIND_NEW reports Action=bind_new.
     */
    class ChoiceActionBind(bind: BindAction, bindType: String) : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.ACTION_BIND,
        mapOf(
            KEY.BIND_TYPE to bindType,
            KEY.ACTION to bind.value
        )
    )

    class BindEmailBackClickedAction(bindType: String) : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.ACTION_BIND_EMAIL,
        mapOf(
            KEY.BIND_TYPE to bindType,
            KEY.ACTION to "click_back"
        )
    )

    class BindEmailAction(bind: BindAction, bindType: String) : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.ACTION_BIND_EMAIL,
        mapOf(
            KEY.BIND_TYPE to bindType,
            KEY.ACTION to bind.value
        )
    )

    enum class BindAction(val value: String) {
        BIND_OTHER("bind_other"),
        BIND_NEW("bind_new")
    }

    class BindNewAccountRequestResult(status: Status) : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.BIND_INIT_REQUEST,
        mapOf(
            KEY.STATUS to status.value
        )
    )

    class StartVkAuth(screen: String) : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.START_VK_AUTH_EVENT,
        mapOf(
            KEY.SCREEN to screen
        )
    )

    class GetVkAuthRequestResult(status: Status) : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.VK_SUPERAPP_REQUEST_EVENT,
        mapOf(
            KEY.STATUS to status.value
        )
    )

    class VkSilentRequestResult(status: Status) : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.VK_SUPERAPP_REQUEST_WITHOUT_LOGOUT_EVENT,
        mapOf(
            KEY.STATUS to status.value
        )
    )

    class GetMailAuthRequestResult(status: Status) : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.GET_OAUTH_TOKEN,
        mapOf(
            KEY.STATUS to status.value
        )
    )

    /**
     * The map is mutable only so the optional message can be added; with msg null it holds just
     * Status, e.g. {Status=fail}.
     */
    class MailOauthTokenResult(status: Status, msg: String? = null) : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.REQUEST_MAIL_OAUTH_TOKEN,
        mutableMapOf(
            KEY.STATUS to status.value
        ).apply {
            msg?.let { put(KEY.MESSAGE, it) }
        }
    )

    /**
     * A single shared instance, since it takes no arguments and has no params.
     */
    object EsiaAuthSuccess : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.ESIA_AUTH_SUCCESS
    )

    class EsiaAuthFailed(msg: String) : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.ESIA_AUTH_FAIL,
        mapOf(
            KEY.ERROR to msg
        )
    )

    class EsiaAuthCanceled(screen: String) : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.ESIA_AUTH_CANCEL,
        mapOf(
            KEY.SCREEN to screen
        )
    )

    enum class Status(val value: String) {
        OK("ok"),
        FAIL("fail")
    }

    /**
     * emailList is flattened into one comma-joined string with no spaces, e.g. [a@x, b@y] gives
     * email_list=a@x,b@y.
     */
    class ForceVkidAccountClick(clickedEmail: String, emailList: List<String>) :
        CredAnalyticsEvent(
            AnalyticsConstants.EVENT.VKID_GET_EMAIL_OF_ACCOUNT_CLICK,
            mapOf(
                // кнопка с email
                KEY.CLICK_ACCOUNT_EMAIL to clickedEmail,
                // список email-ов других аккаунтов
                KEY.EMAIL_OF_OTHER_ACCOUNTS to emailList.joinToString(",")
            )
        )

    /**
     * A class rather than an object, so each report builds a new instance, always with null
     * params.
     */
    class ForceVkidOtherAccountClick : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.VKID_GET_OTHER_ACCOUNT_CLICK
    )

    class ForceVkidChoiceAuthError(screen: String) : CredAnalyticsEvent(
        AnalyticsConstants.EVENT.VKID_USE_OTHER_ACCOUNT_ERROR,
        mapOf(
            KEY.SCREEN_TYPE to screen
        )
    )
}
