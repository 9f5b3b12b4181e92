/*
 * Sends the user ids as raw values with the fixed field list and parses each returned object into
 * short info.
 */
package com.vk.superapp.api.internal.requests.users

import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The users [userIds] (none: the signed-in user) with their names, photos and city (users.get).
 */
class UsersGetShortInfo(userIds: List<UserId>) : WebApiRequest<List<WebUserShortInfo>>("users.get") {

    init {
        addParam("user_ids", userIds.map { it.value })
        addParam("fields", WebUserShortInfo.FIELDS)
    }

    override fun parse(responseJson: JSONObject): List<WebUserShortInfo> {
        // A missing "response" array gives an empty list. Non-object entries are skipped, so the
        // result can be shorter than the list of ids asked for.
        val users = responseJson.optJSONArray("response") ?: return emptyList()
        return (0 until users.length()).mapNotNull { users.optJSONObject(it)?.let(WebUserShortInfo::parse) }
    }
}
