/*
 * Holds the string event names and parameter keys that CredAnalyticsEvent subclasses send to the
 * analytics sink. Nothing here is computed, so editing a value changes exactly what downstream
 * analytics receive. EVENT groups the event names and KEY groups the keys of each event's
 * parameter map.
 */
package ru.pelraro.credentialsexchanger.analytics

internal object AnalyticsConstants {

    object EVENT {
        const val CHOICE_ACTION_VIEW = "Choice_Fragment_View"
        const val BIND_EMAIL_VIEW = "Bind_Email_View_Event"
        /**
         * Several choice events share this name and are told apart only by their Action parameter.
         */
        const val ACTION_BIND = "On_Choice_Action"
        const val ACTION_BIND_EMAIL = "On_Bind_Email_Action"
        const val BIND_INIT_REQUEST = "Bind_Init_Request_Event"
        const val GET_OAUTH_TOKEN = "Oauth2_Vk_Request_Event"
        const val REQUEST_MAIL_OAUTH_TOKEN = "Cred_exchanger_mail_auth_request"
        const val VK_SUPERAPP_REQUEST_EVENT = "Vk_Superapp_Request_Event"
        const val VK_SUPERAPP_REQUEST_WITHOUT_LOGOUT_EVENT =
            "Vk_Superapp_Silent_Request_Event"
        const val START_VK_AUTH_EVENT = "Started_Vk_Auth_Event"

        const val ESIA_AUTH_SUCCESS = "Esia_Auth_Success_Event"
        const val ESIA_AUTH_FAIL = "Esia_Auth_Failed_Event"
        const val ESIA_AUTH_CANCEL = "Esia_Auth_Cancel_Event"

        const val VKID_GET_EMAIL_OF_ACCOUNT_CLICK = "ForceVkidAuth_OtherVkid_emailclick"
        const val VKID_GET_OTHER_ACCOUNT_CLICK = "ForceVkidAuth_OtherVkid_changeclick"
        const val VKID_USE_OTHER_ACCOUNT_ERROR = "ForceVkidAuth_Error"
    }

    object KEY {
        const val STATUS = "Status"
        const val MESSAGE = "Message"
        const val BIND_TYPE = "BindType"
        const val ACTION = "Action"
        const val SCREEN = "screen"
        /**
         * SCREEN and SCREEN_TYPE are different keys, so an event built with one is not found under
         * the other.
         */
        const val SCREEN_TYPE = "screen_type"
        const val ERROR = "Error"

        const val CLICK_ACCOUNT_EMAIL = "click_email"
        const val EMAIL_OF_OTHER_ACCOUNTS = "email_list"
    }
}
