/*
 * Declares the JSON error payloads that the bridge returns, using Gson's SerializedName so Kotlin
 * property names map to snake_case keys. Each envelope (AuthError, ApiError, ClientError) pairs a
 * fixed error_type string with an error_data object. ClientError is the richest: its ErrorData
 * carries a Type enum plus one optional reason object per type. The top-level Reason classes hold
 * a default numeric code and message, so a caller usually builds one with no arguments and places
 * it in the field that matches the chosen Type.
 */
package com.vk.superapp.base.js.bridge

import com.google.gson.annotations.SerializedName

/**
 * Used only as a namespace; it declares no members, so the nested classes are referred to as
 * Responses.AuthError, Responses.ClientError and so on.
 */
interface Responses {

    /**
     * The error_type value defaults to "auth_error", so callers normally pass only errorData;
     * overriding errorType would send a different discriminator under the same class.
     */
    data class AuthError(
        @SerializedName("error_type")
        val errorType: String = "auth_error",
        @SerializedName("error_data")
        val errorData: ErrorData,
    ) {
        /**
         * Every field is nullable and defaults to null, so AuthError(errorData = ErrorData()) is
         * valid and yields an error_data object with no keys under Gson's default settings, which
         * skip null fields.
         */
        data class ErrorData(
            @SerializedName("error")
            val error: String? = null,
            @SerializedName("error_reason")
            val errorReason: String? = null,
            @SerializedName("error_description")
            val errorDescription: String? = null
        )
    }

    /**
     * Same envelope shape as AuthError, with error_type defaulting to "api_error".
     */
    data class ApiError(
        @SerializedName("error_type")
        val errorType: String = "api_error",
        @SerializedName("error_data")
        val errorData: ErrorData,
    ) {
        /**
         * Unlike the auth variant, error_code and error_msg are non-null and have no defaults, so
         * both must be supplied when building the object in Kotlin.
         */
        data class ErrorData(
            @SerializedName("error_code")
            val errorCode: Int,
            @SerializedName("error_msg")
            val errorMsg: String,
            @SerializedName("request_params")
            val requestParams: List<RequestParams>? = null,
        ) {
            /**
             * One key/value pair of the request that failed; value may be null, in which case Gson
             * by default omits it and only "key" appears.
             */
            data class RequestParams(
                @SerializedName("key")
                val key: String,
                @SerializedName("value")
                val value: String? = null,
            )
        }
    }

    /**
     * Adds an optional requestId, serialized under the camelCase key "requestId" rather than
     * snake_case, alongside the "client_error" discriminator.
     */
    data class ClientError(
        @SerializedName("error_type")
        val errorType: String = "client_error",
        @SerializedName("error_data")
        val errorData: ErrorData,
        @SerializedName("requestId")
        val requestId: String? = null,
    ) {
        /**
         * Only type is required. The class does not check that exactly one reason field is set or
         * that it matches type; for example, type = REASON_USER_DENIED with reasonUserDenied =
         * ReasonUserDenied() gives error_data
         * {"type":"reason_user_denied","reason_user_denied":{"error_code":4,"error_reason":"User
         * denied"}}.
         */
        data class ErrorData(
            @SerializedName("type")
            val type: Type,

            /**
             * Существует в двух вариациях:
             * 1) нет значения
             * 2) содержит объект ошибки в виде строки
             */
            @SerializedName("error_description")
            val errorDescription: String? = null,

            @SerializedName("reason_unknown_error")
            val reasonUnknownError: ReasonUnknownError? = null,

            @SerializedName("reason_missing_params")
            val reasonMissingParams: ReasonMissingParams? = null,

            @SerializedName("reason_connection_lost")
            val reasonConnectionLost: ReasonConnectionLost? = null,

            @SerializedName("reason_user_denied")
            val reasonUserDenied: ReasonUserDenied? = null,

            @SerializedName("reason_invalid_params")
            val reasonInvalidParams: ReasonInvalidParams? = null,

            @SerializedName("reason_unsupported_platform")
            val reasonUnsupportedPlatform: ReasonUnsupportedPlatform? = null,

            @SerializedName("reason_no_device_permission")
            val reasonNoDevicePermission: ReasonNoDevicePermission? = null,

            @SerializedName("reason_need_user_permission")
            val reasonNeedUserPermission: ReasonNeedUserPermission? = null,

            @SerializedName("reason_action_cant_use_in_background")
            val reasonActionCantUseInBackground: ReasonActionCantUseInBackground? = null,

            @SerializedName("reason_requests_limit_reached")
            val reasonRequestsLimitReached: ReasonRequestsLimitReached? = null,

            @SerializedName("reason_access_denied")
            val reasonAccessDenied: ReasonAccessDenied? = null,

            @SerializedName("reason_uninitialized_app")
            val reasonUninitializedApp: ReasonUninitializedApp? = null,

            @SerializedName("reason_custom")
            val reasonCustom: ReasonCustom? = null,

            @SerializedName("reason_no_ads")
            val reasonNoAds: ReasonNoAds? = null,
        ) {

            // Gson writes each constant as its SerializedName string, so each entry's JSON value
            // matches the key of the reason field it pairs with.
            enum class Type {
                @SerializedName("reason_unknown_error")
                REASON_UNKNOWN_ERROR,

                @SerializedName("reason_missing_params")
                REASON_MISSING_PARAMS,

                @SerializedName("reason_connection_lost")
                REASON_CONNECTION_LOST,

                @SerializedName("reason_user_denied")
                REASON_USER_DENIED,

                @SerializedName("reason_invalid_params")
                REASON_INVALID_PARAMS,

                @SerializedName("reason_unsupported_platform")
                REASON_UNSUPPORTED_PLATFORM,

                @SerializedName("reason_no_device_permission")
                REASON_NO_DEVICE_PERMISSION,

                @SerializedName("reason_need_user_permission")
                REASON_NEED_USER_PERMISSION,

                @SerializedName("reason_action_cant_use_in_background")
                REASON_ACTION_CANT_USE_IN_BACKGROUND,

                @SerializedName("reason_requests_limit_reached")
                REASON_REQUESTS_LIMIT_REACHED,

                @SerializedName("reason_access_denied")
                REASON_ACCESS_DENIED,

                @SerializedName("reason_uninitialized_app")
                REASON_UNINITIALIZED_APP,

                @SerializedName("reason_custom")
                REASON_CUSTOM,

                /**
                 * The last entry carries no trailing comma; a new constant needs its own
                 * SerializedName or Gson would fall back to the constant's Kotlin name.
                 */
                @SerializedName("reason_no_ads")
                REASON_NO_ADS

            }

        }

    }

    /**
     * Each of these reason classes defaults errorCode and errorReason, so a no-argument
     * constructor yields the standard code and message; either can still be overridden per call.
     */
    data class ReasonUnknownError(
        @SerializedName("error_code")
        val errorCode: Int = 1,
        @SerializedName("error_reason")
        val errorReason: String = "Unknown error"
    )

    data class ReasonMissingParams(
        @SerializedName("error_code")
        val errorCode: Int = 2,
        @SerializedName("error_reason")
        val errorReason: String = "Missing required params"
    )

    data class ReasonConnectionLost(
        @SerializedName("error_code")
        val errorCode: Int = 3,
        @SerializedName("error_reason")
        val errorReason: String = "Connection lost"
    )

    data class ReasonUserDenied(
        @SerializedName("error_code")
        val errorCode: Int = 4,
        @SerializedName("error_reason")
        val errorReason: String = "User denied"
    )

    data class ReasonInvalidParams(
        @SerializedName("error_code")
        val errorCode: Int = 5,
        @SerializedName("error_reason")
        val errorReason: String = "Invalid params"
    )

    data class ReasonUnsupportedPlatform(
        @SerializedName("error_code")
        val errorCode: Int = 6,
        @SerializedName("error_reason")
        val errorReason: String = "Unsupported platform"
    )

    data class ReasonNoDevicePermission(
        @SerializedName("error_code")
        val errorCode: Int = 7,
        @SerializedName("error_reason")
        val errorReason: String = "No device permission"
    )

    data class ReasonNeedUserPermission(
        @SerializedName("error_code")
        val errorCode: Int = 8,
        @SerializedName("error_reason")
        val errorReason: String = "Need user permission"
    )

    /**
     * The message here is a full sentence, unlike the short phrases used by the other reasons.
     */
    data class ReasonActionCantUseInBackground(
        @SerializedName("error_code")
        val errorCode: Int = 9,
        @SerializedName("error_reason")
        val errorReason: String = "This action can not be performed in the background"
    )

    data class ReasonRequestsLimitReached(
        @SerializedName("error_code")
        val errorCode: Int = 10,
        @SerializedName("error_reason")
        val errorReason: String = "Requests limit reached"
    )

    data class ReasonAccessDenied(
        @SerializedName("error_code")
        val errorCode: Int = 11,
        @SerializedName("error_reason")
        val errorReason: String = "Access denied"
    )

    data class ReasonUninitializedApp(
        @SerializedName("error_code")
        val errorCode: Int = 12,
        @SerializedName("error_reason")
        val errorReason: String = "Uninitialized App"
    )

    /**
     * errorReason has no default, so the caller must always provide the message text; only the
     * code defaults, to 13.
     */
    data class ReasonCustom(
        @SerializedName("error_code")
        val errorCode: Int = 13,
        @SerializedName("error_reason")
        val errorReason: String
    )

    /**
     * Like ReasonCustom, the message is required; its default code is 20 rather than continuing
     * the sequence at 14.
     */
    data class ReasonNoAds(
        @SerializedName("error_code")
        val errorCode: Int = 20,
        @SerializedName("error_reason")
        val errorReason: String
    )

}
