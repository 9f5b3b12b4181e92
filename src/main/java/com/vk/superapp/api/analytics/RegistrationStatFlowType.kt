package com.vk.superapp.api.analytics

/**
 * Kind of sign-in flow the registration statistics belong to.
 */
enum class RegistrationStatFlowType(val value: String) {
    AUTH_SUB_APP("auth_sub_app"),
    AUTH_WITHOUT_PASSWORD("auth_without_password"),
    TG_FLOW("tg_flow"),
}
