/*
 * Describes, as Gson-annotated Kotlin types, the JSON shape of the SAK platform's events. Each
 * payload class implements EventProductMain.Payload. EventProductMain.create wraps one payload
 * with its id, timestamp, screen and optional links to earlier events, and it picks `type` from
 * the payload's runtime class. The JSON written by the Gson from GsonCreator uses the names in the
 * SerializedName annotations on fields and enum constants, not the Kotlin names. That Gson leaves
 * null fields out, so an EventProductMain comes out with the shared fields, `type` and only the
 * one payload field that create filled.
 */
package com.vk.stat.sak.scheme

import com.google.gson.annotations.SerializedName

/**
 * Event scheme of the SAK platform: the sign-in, registration and session events of the
 * super-app kit. [EventProductMain] wraps one payload with its number, time and screen.
 */
interface SchemeStatSak {

    /**
     * Screen an event happens on.
     */
    enum class EventScreen {
        /**
         * Gson writes each constant of these enums as its SerializedName string. Renaming a Kotlin
         * constant keeps the JSON the same, but editing an annotation changes the value sent.
         * NOWHERE is the default screen of DebugStatsEventBuilder, and SakStepEventBuilder uses it
         * for every session event.
         */
        @SerializedName("nowhere")
        NOWHERE,

        @SerializedName("other")
        OTHER,

        @SerializedName("start_with_phone")
        START_WITH_PHONE,

        @SerializedName("auth_password")
        AUTH_PASSWORD,

        @SerializedName("auth_login")
        AUTH_LOGIN,

        @SerializedName("auth_email")
        AUTH_EMAIL,

        @SerializedName("auth_sub_app")
        AUTH_SUB_APP,

        @SerializedName("primary_factor_choice")
        PRIMARY_FACTOR_CHOICE,

        @SerializedName("confirm_auth_failed")
        CONFIRM_AUTH_FAILED,

        @SerializedName("verification_ask_number")
        VERIFICATION_ASK_NUMBER,

        @SerializedName("verification_phone_verify")
        VERIFICATION_PHONE_VERIFY,

        @SerializedName("verification_passkey")
        VERIFICATION_PASSKEY,

        @SerializedName("verification_email")
        VERIFICATION_EMAIL,

        @SerializedName("registration_phone")
        REGISTRATION_PHONE,

        @SerializedName("registration_name")
        REGISTRATION_NAME,

        @SerializedName("registration_password")
        REGISTRATION_PASSWORD,

        @SerializedName("registration_email")
        REGISTRATION_EMAIL,

        @SerializedName("registration_countries")
        REGISTRATION_COUNTRIES,

        @SerializedName("registration_existent_account")
        REGISTRATION_EXISTENT_ACCOUNT,

        @SerializedName("registration_existent_account_no_password")
        REGISTRATION_EXISTENT_ACCOUNT_NO_PASSWORD,

        @SerializedName("registration_done")
        REGISTRATION_DONE,

        @SerializedName("restore_account")
        RESTORE_ACCOUNT,

        @SerializedName("alert_auth_phone")
        ALERT_AUTH_PHONE,

        @SerializedName("alert_phone_success_verification")
        ALERT_PHONE_SUCCESS_VERIFICATION,

        @SerializedName("alert_success_unlink_phone_number")
        ALERT_SUCCESS_UNLINK_PHONE_NUMBER,

        @SerializedName("external_invalid_profile")
        EXTERNAL_INVALID_PROFILE,

        @SerializedName("link_available_mail")
        LINK_AVAILABLE_MAIL,

        @SerializedName("modal_auth")
        MODAL_AUTH,

        @SerializedName("smart_lock")
        SMART_LOCK,

        @SerializedName("vkc_migration")
        VKC_MIGRATION,

        @SerializedName("error")
        ERROR,
    }

    /**
     * The constructor is private so that `type` always names the one filled payload field. Build
     * instances through create().
     */
    data class EventProductMain private constructor(
        @SerializedName("id")
        val id: Int,
        @SerializedName("timestamp")
        val timestamp: String,
        @SerializedName("screen")
        val screen: EventScreen,
        @SerializedName("type")
        val type: Type,
        @SerializedName("prev_event_id")
        val prevEventId: Int? = null,
        @SerializedName("prev_nav_go_event_id")
        val prevNavGoEventId: Int? = null,
        @SerializedName("type_registration_item")
        val typeRegistrationItem: TypeRegistrationItem? = null,
        @SerializedName("type_vk_connect_navigation_item")
        val typeVkConnectNavigationItem: TypeVkConnectNavigationItem? = null,
        @SerializedName("type_sak_sessions_event_item")
        val typeSakSessionsEventItem: TypeSakSessionsEventItem? = null,
        @SerializedName("type_debug_stats_item")
        val typeDebugStatsItem: TypeDebugStatsItem? = null,
        @SerializedName("type_multiaccounts_item")
        val typeMultiaccountsItem: TypeMultiaccountsItem? = null,
    ) {
        /**
         * Each constant's serialized name is the same as the serialized name of the payload field
         * it marks; for example, type_registration_item marks the type_registration_item field. A
         * reader of the JSON can therefore find the filled field from the value of `type`, so keep
         * a constant and its field in step when adding a payload.
         */
        enum class Type {
            @SerializedName("type_registration_item")
            TYPE_REGISTRATION_ITEM,

            @SerializedName("type_vk_connect_navigation_item")
            TYPE_VK_CONNECT_NAVIGATION_ITEM,

            @SerializedName("type_sak_sessions_event_item")
            TYPE_SAK_SESSIONS_EVENT_ITEM,

            @SerializedName("type_debug_stats_item")
            TYPE_DEBUG_STATS_ITEM,

            @SerializedName("type_multiaccounts_item")
            TYPE_MULTIACCOUNTS_ITEM,
        }

        /**
         * Implemented by every payload an [EventProductMain] can carry.
         */
        interface Payload

        /**
         * A new payload class needs three matching changes: a Type constant, a nullable
         * constructor field and a branch here. Payload is an open interface, so the when has an
         * else branch and throws IllegalArgumentException for any class that has no branch. For
         * example, create(event_id = 7, timestamp = t, screen = NOWHERE, log_item = a
         * TypeDebugStatsItem) gives type TYPE_DEBUG_STATS_ITEM with only typeDebugStatsItem set.
         * It serializes as "type": "type_debug_stats_item" next to a type_debug_stats_item object,
         * and the other payload fields are left out as nulls.
         */
        companion object {
            /**
             * The runtime class of [log_item] picks `type` and the field that holds it; any other
             * payload throws.
             */
            fun create(
                event_id: Int,
                timestamp: String,
                screen: EventScreen,
                prev_event_id: Int? = null,
                prev_nav_go_event_id: Int? = null,
                log_item: Payload,
            ): EventProductMain = when (log_item) {
                is TypeRegistrationItem -> EventProductMain(
                    id = event_id,
                    timestamp = timestamp,
                    screen = screen,
                    type = Type.TYPE_REGISTRATION_ITEM,
                    prevEventId = prev_event_id,
                    prevNavGoEventId = prev_nav_go_event_id,
                    typeRegistrationItem = log_item,
                )
                is TypeVkConnectNavigationItem -> EventProductMain(
                    id = event_id,
                    timestamp = timestamp,
                    screen = screen,
                    type = Type.TYPE_VK_CONNECT_NAVIGATION_ITEM,
                    prevEventId = prev_event_id,
                    prevNavGoEventId = prev_nav_go_event_id,
                    typeVkConnectNavigationItem = log_item,
                )
                is TypeSakSessionsEventItem -> EventProductMain(
                    id = event_id,
                    timestamp = timestamp,
                    screen = screen,
                    type = Type.TYPE_SAK_SESSIONS_EVENT_ITEM,
                    prevEventId = prev_event_id,
                    prevNavGoEventId = prev_nav_go_event_id,
                    typeSakSessionsEventItem = log_item,
                )
                is TypeDebugStatsItem -> EventProductMain(
                    id = event_id,
                    timestamp = timestamp,
                    screen = screen,
                    type = Type.TYPE_DEBUG_STATS_ITEM,
                    prevEventId = prev_event_id,
                    prevNavGoEventId = prev_nav_go_event_id,
                    typeDebugStatsItem = log_item,
                )
                is TypeMultiaccountsItem -> EventProductMain(
                    id = event_id,
                    timestamp = timestamp,
                    screen = screen,
                    type = Type.TYPE_MULTIACCOUNTS_ITEM,
                    prevEventId = prev_event_id,
                    prevNavGoEventId = prev_nav_go_event_id,
                    typeMultiaccountsItem = log_item,
                )
                else -> throw IllegalArgumentException("log_item must be one of (TypeRegistrationItem, TypeVkConnectNavigationItem, TypeSakSessionsEventItem, TypeDebugStatsItem, TypeMultiaccountsItem)")
            }
        }
    }

    /**
     * One step of the sign-in or registration funnel, with the fields of the screen it happened on.
     */
    data class TypeRegistrationItem(
        @SerializedName("event_type")
        val eventType: EventType,
        @SerializedName("fields")
        val fields: List<RegistrationFieldItem>? = null,
        @SerializedName("error")
        val error: String? = null,
        @SerializedName("sid")
        val sid: String? = null,
        @SerializedName("user_id")
        val userId: Long? = null,
    ) : EventProductMain.Payload {
        /**
         * Sets the event_type of a TypeRegistrationItem, which is the only required field of that
         * payload. When fields, error, sid and user_id are null, they are absent from the JSON.
         */
        enum class EventType {
            @SerializedName("registration")
            REGISTRATION,

            @SerializedName("registration_add")
            REGISTRATION_ADD,

            @SerializedName("auth_by_unknown")
            AUTH_BY_UNKNOWN,

            @SerializedName("auth_silent")
            AUTH_SILENT,

            @SerializedName("auth_fast_silent")
            AUTH_FAST_SILENT,

            @SerializedName("auth_by_login")
            AUTH_BY_LOGIN,

            @SerializedName("auth_by_oauth")
            AUTH_BY_OAUTH,

            @SerializedName("auth_by_phone")
            AUTH_BY_PHONE,

            @SerializedName("auth_by_email")
            AUTH_BY_EMAIL,

            @SerializedName("auth_by_button")
            AUTH_BY_BUTTON,

            @SerializedName("auth_by_ecosystem_push")
            AUTH_BY_ECOSYSTEM_PUSH,

            @SerializedName("auth_by_passkey")
            AUTH_BY_PASSKEY,

            @SerializedName("auth_by_autologin")
            AUTH_BY_AUTOLOGIN,

            @SerializedName("silent_token_provided_authorization")
            SILENT_TOKEN_PROVIDED_AUTHORIZATION,

            @SerializedName("fast_silent_token_provided_authorization")
            FAST_SILENT_TOKEN_PROVIDED_AUTHORIZATION,

            @SerializedName("silent_token_provided_registration")
            SILENT_TOKEN_PROVIDED_REGISTRATION,

            @SerializedName("switch_from_account")
            SWITCH_FROM_ACCOUNT,

            @SerializedName("switch_to_account")
            SWITCH_TO_ACCOUNT,

            @SerializedName("multi_acc_add_account")
            MULTI_ACC_ADD_ACCOUNT,

            @SerializedName("account_was_added_to_multiacc_with_auth")
            ACCOUNT_WAS_ADDED_TO_MULTIACC_WITH_AUTH,

            @SerializedName("screen_proceed")
            SCREEN_PROCEED,

            @SerializedName("screen_return")
            SCREEN_RETURN,

            @SerializedName("screen_error")
            SCREEN_ERROR,

            @SerializedName("screen_fields")
            SCREEN_FIELDS,

            @SerializedName("sid_received")
            SID_RECEIVED,

            @SerializedName("auth_providers_received")
            AUTH_PROVIDERS_RECEIVED,

            @SerializedName("auth_fully_completed")
            AUTH_FULLY_COMPLETED,

            @SerializedName("access_token_provided")
            ACCESS_TOKEN_PROVIDED,

            @SerializedName("another_way_auth_clicked")
            ANOTHER_WAY_AUTH_CLICKED,

            @SerializedName("auth_start")
            AUTH_START,

            @SerializedName("auth_sub_app")
            AUTH_SUB_APP,

            @SerializedName("auth_sub_app_success")
            AUTH_SUB_APP_SUCCESS,

            @SerializedName("available_auth_without_password")
            AVAILABLE_AUTH_WITHOUT_PASSWORD,

            @SerializedName("common_server_error")
            COMMON_SERVER_ERROR,

            @SerializedName("email_registration_allowed")
            EMAIL_REGISTRATION_ALLOWED,

            @SerializedName("email_registration_denied")
            EMAIL_REGISTRATION_DENIED,

            @SerializedName("existing_phone_number")
            EXISTING_PHONE_NUMBER,

            @SerializedName("google_id_new_number_click")
            GOOGLE_ID_NEW_NUMBER_CLICK,

            @SerializedName("input_email")
            INPUT_EMAIL,

            @SerializedName("input_login")
            INPUT_LOGIN,

            @SerializedName("input_phone")
            INPUT_PHONE,

            @SerializedName("no_available_factors")
            NO_AVAILABLE_FACTORS,

            @SerializedName("no_user_account_tap")
            NO_USER_ACCOUNT_TAP,

            @SerializedName("open_account")
            OPEN_ACCOUNT,

            @SerializedName("partial_expand_success")
            PARTIAL_EXPAND_SUCCESS,

            @SerializedName("proceed_from_partial_silent_expand_password")
            PROCEED_FROM_PARTIAL_SILENT_EXPAND_PASSWORD,

            @SerializedName("proceed_from_registration_email_password")
            PROCEED_FROM_REGISTRATION_EMAIL_PASSWORD,

            @SerializedName("proceed_from_registration_sat_password")
            PROCEED_FROM_REGISTRATION_SAT_PASSWORD,

            @SerializedName("proceed_to_verification_busy_number")
            PROCEED_TO_VERIFICATION_BUSY_NUMBER,

            @SerializedName("registration_email_not_found")
            REGISTRATION_EMAIL_NOT_FOUND,

            @SerializedName("registration_start")
            REGISTRATION_START,

            @SerializedName("resend_sms_failed")
            RESEND_SMS_FAILED,

            @SerializedName("return_from_partial_expand_enter_password")
            RETURN_FROM_PARTIAL_EXPAND_ENTER_PASSWORD,

            @SerializedName("return_from_partial_silent_expand_password")
            RETURN_FROM_PARTIAL_SILENT_EXPAND_PASSWORD,

            @SerializedName("return_from_registration_email_password")
            RETURN_FROM_REGISTRATION_EMAIL_PASSWORD,

            @SerializedName("return_from_registration_sat_password")
            RETURN_FROM_REGISTRATION_SAT_PASSWORD,

            @SerializedName("return_from_verification_busy_number")
            RETURN_FROM_VERIFICATION_BUSY_NUMBER,

            @SerializedName("sber_id_new_number_click")
            SBER_ID_NEW_NUMBER_CLICK,

            @SerializedName("screen_loading_error")
            SCREEN_LOADING_ERROR,

            @SerializedName("select_auth_by_password")
            SELECT_AUTH_BY_PASSWORD,

            @SerializedName("select_auth_by_phone")
            SELECT_AUTH_BY_PHONE,

            @SerializedName("select_country")
            SELECT_COUNTRY,

            @SerializedName("send_sms_failed")
            SEND_SMS_FAILED,

            @SerializedName("silent_auth_obtain_accounts_error")
            SILENT_AUTH_OBTAIN_ACCOUNTS_ERROR,

            @SerializedName("smart_lock_use_agreed")
            SMART_LOCK_USE_AGREED,

            @SerializedName("smart_lock_use_canceled")
            SMART_LOCK_USE_CANCELED,

            @SerializedName("smart_lock_use_suggest")
            SMART_LOCK_USE_SUGGEST,

            @SerializedName("tinkoff_id_new_number_click")
            TINKOFF_ID_NEW_NUMBER_CLICK,

            @SerializedName("use_auth_data_from_account_manager")
            USE_AUTH_DATA_FROM_ACCOUNT_MANAGER,

            @SerializedName("user_not_found")
            USER_NOT_FOUND,

            @SerializedName("verification_send_another_way_tap")
            VERIFICATION_SEND_ANOTHER_WAY_TAP,

            @SerializedName("verification_sms_already_sent")
            VERIFICATION_SMS_ALREADY_SENT,

            @SerializedName("vkc_migration_loading")
            VKC_MIGRATION_LOADING,

            @SerializedName("yandex_id_new_number_click")
            YANDEX_ID_NEW_NUMBER_CLICK,

            @SerializedName("passkey_alert_keys_not_supported")
            PASSKEY_ALERT_KEYS_NOT_SUPPORTED,

            @SerializedName("passkey_confirm_auth_failed")
            PASSKEY_CONFIRM_AUTH_FAILED,

            @SerializedName("passkey_native_screen_canceled")
            PASSKEY_NATIVE_SCREEN_CANCELED,

            @SerializedName("passkey_native_screen_opened")
            PASSKEY_NATIVE_SCREEN_OPENED,

            @SerializedName("passkey_start_again_tap")
            PASSKEY_START_AGAIN_TAP,

            @SerializedName("passkey_verification")
            PASSKEY_VERIFICATION,

            @SerializedName("proceed_dialog_return_alert_keys_not_supported")
            PROCEED_DIALOG_RETURN_ALERT_KEYS_NOT_SUPPORTED,

            @SerializedName("vkc_migration_network_error")
            VKC_MIGRATION_NETWORK_ERROR,

            @SerializedName("vkc_migration_new_user_screen")
            VKC_MIGRATION_NEW_USER_SCREEN,

            @SerializedName("vkc_migration_token_error")
            VKC_MIGRATION_TOKEN_ERROR,

            @SerializedName("method_selector_available_factors")
            METHOD_SELECTOR_AVAILABLE_FACTORS,

            @SerializedName("method_selector_choose_app_generator")
            METHOD_SELECTOR_CHOOSE_APP_GENERATOR,

            @SerializedName("method_selector_choose_call_reset")
            METHOD_SELECTOR_CHOOSE_CALL_RESET,

            @SerializedName("method_selector_choose_ecosystem_push")
            METHOD_SELECTOR_CHOOSE_ECOSYSTEM_PUSH,

            @SerializedName("method_selector_choose_email")
            METHOD_SELECTOR_CHOOSE_EMAIL,

            @SerializedName("method_selector_choose_passkey")
            METHOD_SELECTOR_CHOOSE_PASSKEY,

            @SerializedName("method_selector_choose_reserve_code")
            METHOD_SELECTOR_CHOOSE_RESERVE_CODE,

            @SerializedName("method_selector_choose_restore")
            METHOD_SELECTOR_CHOOSE_RESTORE,

            @SerializedName("method_selector_choose_sms")
            METHOD_SELECTOR_CHOOSE_SMS,

            @SerializedName("method_selector_factor_available")
            METHOD_SELECTOR_FACTOR_AVAILABLE,

            @SerializedName("method_selector_proceed_to_primary_factor_choice")
            METHOD_SELECTOR_PROCEED_TO_PRIMARY_FACTOR_CHOICE,

            @SerializedName("select_country_done")
            SELECT_COUNTRY_DONE,

            @SerializedName("proceed_other_country_code")
            PROCEED_OTHER_COUNTRY_CODE,

            @SerializedName("incorrect_phone")
            INCORRECT_PHONE,

            @SerializedName("proceed_to_restore_account")
            PROCEED_TO_RESTORE_ACCOUNT,

            @SerializedName("modal_auth_flow_start")
            MODAL_AUTH_FLOW_START,

            @SerializedName("allow_modal_auth")
            ALLOW_MODAL_AUTH,

            @SerializedName("vkc_migration_no_accounts")
            VKC_MIGRATION_NO_ACCOUNTS,

            @SerializedName("vkc_migration_accounts_found")
            VKC_MIGRATION_ACCOUNTS_FOUND,

            @SerializedName("sub_code_error")
            SUB_CODE_ERROR,

            @SerializedName("element_changed")
            ELEMENT_CHANGED,
        }
    }

    /**
     * One named field of a funnel step: the entered value and the result of its check.
     */
    data class RegistrationFieldItem(
        @SerializedName("name")
        val name: Name,
        @SerializedName("value_text")
        val valueText: String? = null,
        @SerializedName("validate_result")
        val validateResult: String? = null,
        @SerializedName("validate_type")
        val validateType: String? = null,
    ) {
        /**
         * Names a RegistrationFieldItem, and name is its only required field. When value_text,
         * validate_result and validate_type are null, they are omitted. A fields list is a plain
         * List, so nothing stops two items with the same name from appearing in one step.
         */
        enum class Name {
            @SerializedName("verification_flow")
            VERIFICATION_FLOW,

            @SerializedName("verification_factor_number")
            VERIFICATION_FACTOR_NUMBER,

            @SerializedName("oauth_service")
            OAUTH_SERVICE,

            @SerializedName("event_duration")
            EVENT_DURATION,

            @SerializedName("autologin_id")
            AUTOLOGIN_ID,

            @SerializedName("source")
            SOURCE,

            @SerializedName("deeplink")
            DEEPLINK,

            @SerializedName("to_switcher_from")
            TO_SWITCHER_FROM,

            @SerializedName("app")
            APP,

            @SerializedName("sms")
            SMS,

            @SerializedName("call_reset")
            CALL_RESET,

            @SerializedName("email")
            EMAIL,

            @SerializedName("passkey")
            PASSKEY,

            @SerializedName("password")
            PASSWORD,

            @SerializedName("reserve_code")
            RESERVE_CODE,

            @SerializedName("ecosystem_push")
            ECOSYSTEM_PUSH,

            @SerializedName("phone_number")
            PHONE_NUMBER,

            @SerializedName("select_country_name")
            SELECT_COUNTRY_NAME,

            @SerializedName("sms_code")
            SMS_CODE,

            @SerializedName("first_name")
            FIRST_NAME,

            @SerializedName("last_name")
            LAST_NAME,

            @SerializedName("birthday")
            BIRTHDAY,

            @SerializedName("sex")
            SEX,

            @SerializedName("login")
            LOGIN,

            @SerializedName("sid")
            SID,

            @SerializedName("silent_token")
            SILENT_TOKEN,

            @SerializedName("silent_token_uuid")
            SILENT_TOKEN_UUID,

            @SerializedName("providers_count")
            PROVIDERS_COUNT,

            @SerializedName("auth_id")
            AUTH_ID,

            @SerializedName("app_id")
            APP_ID,

            @SerializedName("error")
            ERROR,

            @SerializedName("step")
            STEP,

            @SerializedName("accounts_count")
            ACCOUNTS_COUNT,

            @SerializedName("has_main_user")
            HAS_MAIN_USER,

            @SerializedName("is_old_phone")
            IS_OLD_PHONE,

            @SerializedName("country")
            COUNTRY,

            @SerializedName("flow_type")
            FLOW_TYPE,

            @SerializedName("flow_source")
            FLOW_SOURCE,

            @SerializedName("sub_app_id")
            SUB_APP_ID,

            @SerializedName("api_app_id")
            API_APP_ID,

            @SerializedName("silent_auth_provider_id")
            SILENT_AUTH_PROVIDER_ID,
        }
    }

    /**
     * A move of the user between the connect screens.
     */
    data class TypeVkConnectNavigationItem(
        @SerializedName("event_type")
        val eventType: EventType,
        @SerializedName("navigation_to")
        val navigationTo: EventScreen? = null,
        @SerializedName("navigation")
        val navigation: List<NavigationFieldItem>? = null,
    ) : EventProductMain.Payload {
        /**
         * VkConnectNavigationBuilder passes its event_type into this enum. When navigation_to and
         * the navigation list are left null by that builder's defaults, they do not appear in the
         * JSON.
         */
        enum class EventType {
            @SerializedName("go")
            GO,

            @SerializedName("close")
            CLOSE,

            @SerializedName("back")
            BACK,

            @SerializedName("link_available_mail_click")
            LINK_AVAILABLE_MAIL_CLICK,

            @SerializedName("link_available_mail_close")
            LINK_AVAILABLE_MAIL_CLOSE,

            @SerializedName("link_available_mail_cancellation")
            LINK_AVAILABLE_MAIL_CANCELLATION,
        }
    }

    /**
     * A named detail of a navigation event.
     */
    data class NavigationFieldItem(
        @SerializedName("name")
        val name: Name,
        @SerializedName("value")
        val value: String? = null,
    ) {
        /**
         * Names a NavigationFieldItem, whose value is optional and is omitted from the JSON when
         * null.
         */
        enum class Name {
            @SerializedName("mail_web")
            MAIL_WEB,

            @SerializedName("mail_mobile")
            MAIL_MOBILE,
        }
    }

    /**
     * Start or end of a session of the app that hosts the kit.
     */
    data class TypeSakSessionsEventItem(
        @SerializedName("step")
        val step: Step,
        @SerializedName("sak_version")
        val sakVersion: String,
        @SerializedName("package_name")
        val packageName: String,
        @SerializedName("app_id")
        val appId: Int,
        @SerializedName("device_id")
        val deviceId: String,
        @SerializedName("user_id")
        val userId: Long? = null,
    ) : EventProductMain.Payload {
        /**
         * SakStepEventBuilder takes one of these as its step and builds the event with
         * storeImmediately set. Stat.save then sends that event at once with everything pending,
         * if a sender is set, instead of waiting for a batch to fill.
         */
        enum class Step {
            @SerializedName("start_session")
            START_SESSION,

            @SerializedName("complete_session")
            COMPLETE_SESSION,
        }
    }

    /**
     * Free-form debugging event: a type name and its message (usually JSON).
     */
    data class TypeDebugStatsItem(
        @SerializedName("type")
        val type: String,
        @SerializedName("message")
        val message: String,
    ) : EventProductMain.Payload

    /**
     * An action with the accounts of the multi-account switcher.
     */
    data class TypeMultiaccountsItem(
        @SerializedName("event_type")
        val eventType: EventType,
        @SerializedName("account_id_1")
        val accountId1: Long? = null,
        @SerializedName("account_id_2")
        val accountId2: Long? = null,
        @SerializedName("accounts_count")
        val accountsCount: Int? = null,
        @SerializedName("accounts_list")
        val accountsList: List<Long>? = null,
    ) : EventProductMain.Payload {
        /**
         * Sets what a TypeMultiaccountsItem records. The two account ids, the count and the list
         * are all optional and are left out when null, so this type does not fix which of them
         * accompany a given event type.
         */
        enum class EventType {
            @SerializedName("add_account")
            ADD_ACCOUNT,

            @SerializedName("switch")
            SWITCH,

            @SerializedName("switch_from_switcher")
            SWITCH_FROM_SWITCHER,

            @SerializedName("switch_from_push")
            SWITCH_FROM_PUSH,

            @SerializedName("switch_from_switcher_settings_logout")
            SWITCH_FROM_SWITCHER_SETTINGS_LOGOUT,

            @SerializedName("switch_from_switcher_lk_vkid")
            SWITCH_FROM_SWITCHER_LK_VKID,

            @SerializedName("switch_from_switcher_profile")
            SWITCH_FROM_SWITCHER_PROFILE,

            @SerializedName("switch_from_switcher_web_app")
            SWITCH_FROM_SWITCHER_WEB_APP,
        }
    }
}
