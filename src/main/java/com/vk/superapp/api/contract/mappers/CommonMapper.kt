package com.vk.superapp.api.contract.mappers

import com.google.gson.Gson
import com.vk.api.generated.apps.dto.AppsAppDto
import com.vk.api.generated.apps.dto.AppsAppMinDto
import com.vk.superapp.api.dto.app.WebApiApplication
import org.json.JSONObject

/**
 * Maps the apps and games of the widget answers to [WebApiApplication]: the DTO is written back to the
 * app JSON it was read from and read by [WebApiApplication.parse].
 */
class CommonMapper {

    fun mapToWebApiApplication(app: AppsAppMinDto): WebApiApplication = WebApiApplication.parse(JSONObject(gson.toJson(app)))

    fun mapToWebApiApplication(app: AppsAppDto): WebApiApplication = WebApiApplication.parse(JSONObject(gson.toJson(app)))

    private companion object {
        val gson = Gson()
    }
}
