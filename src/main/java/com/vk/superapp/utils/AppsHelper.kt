package com.vk.superapp.utils

import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppEmbeddedUrl
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Observable

/**
 * Gets the url a mini app's screen opens (apps.getEmbeddedUrl of its web view url, with no
 * community as owner).
 */
object AppsHelper {

    /** The app with [appId] (apps.get) together with the url its screen opens. */
    fun getViewUrlByAppId(appId: Int): Observable<ResolvingResult> =
        superappApi.app.sendAppsGet(appId.toLong(), null, null).flatMap { app ->
            getEmbeddedUrl(app).map { ResolvingResult(app, it) }
        }

    fun getViewUrlObservable(app: WebApiApplication): Observable<String> =
        getEmbeddedUrl(app).map { it.viewUrl }

    private fun getEmbeddedUrl(app: WebApiApplication): Observable<WebAppEmbeddedUrl> =
        superappApi.app.sendGetEmbeddedUrl(app.id, app.webViewUrl.orEmpty(), UserId.DEFAULT, null)
}
