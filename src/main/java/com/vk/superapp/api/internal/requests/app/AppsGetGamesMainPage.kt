/*
 * Loads the games catalog front page, made of the featured apps plus sections, with each section
 * built by toAppsSection.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.GamesPage
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The main page of the games catalog: the featured games and the sections (apps.getGamesMainPage).
 */
class AppsGetGamesMainPage : WebApiRequest<GamesPage>("apps.getGamesMainPage") {

    override fun parse(responseJson: JSONObject): GamesPage {
        val response = responseJson.getJSONObject("response")
        val sections = response.optJSONArray("sections")
        // Missing arrays give empty lists, and section entries that are not objects are skipped
        // rather than failing the page.
        return GamesPage(
            featured = response.optJSONArray("featured").toApps(),
            sections = if (sections == null) emptyList() else (0 until sections.length()).mapNotNull { sections.optJSONObject(it)?.toAppsSection() },
        )
    }
}
