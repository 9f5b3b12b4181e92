// Stand-in for the maker's VK API SDK: told when the API rejects the credentials (code 5) or
// reports the user deactivated (code 18).
package com.vk.api.sdk

import com.vk.dto.common.id.UserId
import org.json.JSONObject

interface VKApiIllegalCredentialsListener {
    fun onInvalidCredentials(methodName: String?, userBanInfo: JSONObject?, userId: UserId, cause: Throwable?)

    fun onUserDeactivated(methodName: String?, userId: UserId)
}
