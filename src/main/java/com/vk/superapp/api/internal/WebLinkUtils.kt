package com.vk.superapp.api.internal

import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppEmbeddedUrl
import com.vk.superapp.api.internal.extensions.toUiObservable
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

/**
 * Links to mini apps.
 */
object WebLinkUtils {

    /**
     * The mini app a link leads to and the address to open it at (apps.resolveByUrl); [ref] tells where the
     * link was opened from.
     */
    fun resolveAppByUrl(url: String, ref: String?): Observable<ResolvingResult> =
        ResolveByUrl(url, ref).toUiObservable()

    private class ResolveByUrl(url: String, ref: String?) : WebApiRequest<ResolvingResult>("apps.resolveByUrl") {

        init {
            addParam("url", url)
            addParam("ref", ref)
        }

        override fun parse(responseJson: JSONObject): ResolvingResult {
            val response = responseJson.getJSONObject("response")
            val embedded = response.getJSONObject("embedded_url")
            return ResolvingResult(
                app = WebApiApplication.parse(response.getJSONObject("app")),
                embeddedUrl = WebAppEmbeddedUrl(
                    viewUrl = embedded.getString("view_url"),
                    originalUrl = embedded.optString("original_url").ifEmpty { null },
                ),
            )
        }
    }
}
