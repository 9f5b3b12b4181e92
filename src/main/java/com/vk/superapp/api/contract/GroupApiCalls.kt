package com.vk.superapp.api.contract

import com.vk.api.sdk.VKApiJSONResponseParser
import com.vk.api.sdk.VKMethodCall
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebImageSize
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.api.dto.group.WebGroupShortInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

/**
 * The community calls behind [SuperappApi.Group]. Each call runs on the io scheduler through the
 * kit's API manager and answers on the main thread.
 */
internal object GroupApiCalls : SuperappApi.Group {

    private val photoWidths = listOf(50, 100, 200)

    override fun sendGetGroupsShortInfo(groupIds: List<Long>): Observable<List<WebGroupShortInfo>> =
        Observable.fromCallable {
            val methodCall = VKMethodCall.Builder()
                .method("groups.getById")
                .args("group_ids", groupIds.joinToString(","))
                .build()
            SuperappApiCore.apiManager.execute(methodCall, VKApiJSONResponseParser { json ->
                val items = json.getJSONArray("response")
                (0 until items.length()).map { parse(items.getJSONObject(it)) }
            })
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /** A group of the answer; is_closed keeps its value (2: private), the photos are photo_<width>. */
    private fun parse(item: JSONObject): WebGroupShortInfo {
        val isClosed = item.optInt("is_closed")
        val photo = WebImage(photoWidths.mapNotNull { width ->
            item.optString("photo_$width").takeIf { it.isNotEmpty() }?.let { WebImageSize(it, width, width) }
        })
        return WebGroupShortInfo(WebGroup(item.getLong("id"), item.optString("name"), isClosed != 0), photo, isClosed)
    }
}
