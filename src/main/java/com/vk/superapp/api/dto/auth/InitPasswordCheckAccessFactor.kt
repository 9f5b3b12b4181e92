/*
 * Maps password-check access factors to string values; SMS code is the only one.
 */
package com.vk.superapp.api.dto.auth

enum class InitPasswordCheckAccessFactor(val value: String) {
    SMS_CODE("sms_code")
}
