/*
 * Loads a game's score leaderboard and marks the current user's row, using the user id that the
 * reply carries next to the items.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.app.WebGameLeaderboard
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The leaderboard of the game [appId]: among all players when [global] is 1, else among friends;
 * [userResult] 1 adds the user's own result (apps.getLeaderboard).
 */
class AppsGetLeaderboardByApp(
    appId: Long,
    global: Int,
    userResult: Int,
) : WebApiRequest<List<WebGameLeaderboard>>("apps.getLeaderboard") {

    init {
        addParam("app_id", appId)
        addParam("global", global)
        addParam("user_result", userResult)
        // Only the score leaderboard type is ever requested here.
        addParam("type", "score")
    }

    override fun parse(responseJson: JSONObject): List<WebGameLeaderboard> {
        val response = responseJson.getJSONObject("response")
        val items = response.optJSONArray("items") ?: return emptyList()
        // An absent user_id reads as 0, and the 0 check below then leaves every row unmarked.
        val ownId = response.optLong("user_id")
        return (0 until items.length()).mapNotNull { items.optJSONObject(it) }.map { item ->
            val userId = item.optLong("user_id")
            WebGameLeaderboard(
                userId = UserId(userId),
                score = item.optInt("score"),
                level = item.optInt("level"),
                points = item.optInt("points"),
                isCurrentUser = ownId != 0L && userId == ownId,
            )
        }
    }
}
