// Stand-in for the maker's VK API SDK: kind of the account profile.
package com.vk.api.sdk.auth

import org.json.JSONObject

enum class AccountProfileType(val code: Int) {
    NORMAL(0),
    EDU(1);

    companion object {
        fun findByCode(code: Int?): AccountProfileType? = values().firstOrNull { it.code == code }

        /** Reads {"code": n} as written by [toJsonObject]. */
        fun from(json: JSONObject?): AccountProfileType? =
            json?.takeIf { it.has("code") }?.let { findByCode(it.optInt("code")) }
    }

    fun toJsonObject(): JSONObject = JSONObject().put("code", code)
}
